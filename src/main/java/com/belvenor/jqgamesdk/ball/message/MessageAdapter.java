/*
 * Binds a list of messages to rows that show each message's content and creation time, and reports
 * row taps by position to one listener. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which pass the work to createItemHolder and bindItem. The list given to the
 * constructor is used as it is for both the item count and binding.
 */
package com.belvenor.jqgamesdk.ball.message;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvenor.jqgamesdk.bean.result.ResultFloatMessageBody;
import com.belvenor.jqgamesdk.utils.AppUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * Read by getItemCount and bindItem; the adapter never changes it.
     */
    private List<ResultFloatMessageBody.MessagesBean> messages;
    /**
     * Set by setOnItemClickListener and called when a row is clicked, so it has to be set before
     * the user can tap a row.
     */
    private OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is where this adapter's holders come from.
        bindItem((MessageViewHolder) holder, position);
    }

    public MessageAdapter(List<ResultFloatMessageBody.MessagesBean> messages) {

        this.messages = messages;
    }

    public MessageViewHolder createItemHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(AppUtils.getAppContext());
        // Inflating against the parent gives the row its layout params, and false leaves attaching
        // the row to RecyclerView.
        View view = inflater.inflate(AppUtils.getResourceId("fragment_float_message_item", "layout"), parent, false);
        return new MessageViewHolder(view);
    }

    public void bindItem(MessageViewHolder holder, final int position) {
        final ResultFloatMessageBody.MessagesBean bean = messages.get(position);
        holder.contentText.setText(bean.getMessageContext());
        holder.timeText.setText(bean.getCreateTime());
        // The click listener is replaced on each bind, so a recycled row reports the position it
        // was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the two text views once per row, so binding only has to set their text.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;
        private TextView timeText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(AppUtils.getResourceId("message_list_content_tv", "id"));
            timeText = itemView.findViewById(AppUtils.getResourceId("message_list_time_tv", "id"));
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

}
