// Stand-in for the GDT ad SDK's NativeExpressADView: a placeholder View; render() succeeds, attached after rendering
// it is exposed, a click on it is an ad click and a click on its close mark (child 0) closes it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setLayoutParams(new LayoutParams(size.width, size.height > 0 ? size.height : LayoutParams.WRAP_CONTENT));
    }

    public void render() {
        rendered = true;
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setOnClickListener(v -> listener.onADClosed(this));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        setOnClickListener(v -> listener.onADClicked(this));
        listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rendered) {
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        rendered = false;
        removeAllViews();
        setOnClickListener(null);
    }
}
