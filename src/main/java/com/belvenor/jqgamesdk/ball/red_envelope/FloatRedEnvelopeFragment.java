/*
 * Shows two banner images in a floating panel; tapping either one downloads an APK or opens a
 * link, depending on the current target URL. On creation the presenter fetches banner data, and
 * showBanner then loads both images with Glide and replaces the target URL. A tap checks how the
 * URL ends. URLs ending in ".apk" go to DownloadService once the storage write permission is held
 * or granted. Any other URL is opened with an ACTION_VIEW intent. The permission callback resumes
 * the download for request code 1.
 */
package com.belvenor.jqgamesdk.ball.red_envelope;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvenor.jqgamesdk.base.BaseFloatFragment;
import com.belvenor.jqgamesdk.bean.result.ResultFloatRedEnvelopeBody;
import com.belvenor.jqgamesdk.download.DownloadService;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

public class FloatRedEnvelopeFragment extends BaseFloatFragment implements View.OnClickListener, RedEnvelopeContract.RedEnvelopeView {

    /**
     * The click target until showBanner replaces it with the server's banner URL; the starting
     * value ends in ".apk", so taps made before a reply take the download path.
     */
    private String bannerUrl = "https://downloads.gamebox.example/box/GameBox_Sdk.apk";

    private ImageView scratchImage;
    private ImageView thunderImage;
    /**
     * Assigned in onCreateView and again through setPresenter from the presenter's constructor;
     * both assignments hold the same instance.
     */
    private RedEnvelopeContract.RedEnvelopePresenter presenter;


    public static FloatRedEnvelopeFragment newInstance() {
        return new FloatRedEnvelopeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_float_red_envelope", "layout"), container, false);
        view.setOnTouchListener(this);

        // onStart, called next, starts the banner request at once, and its result arrives in
        // showBanner.
        presenter = new RedEnvelopePresenterImpl(this, new RedEnvelopeModelImpl());
        presenter.onStart();

        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            // Consumes only the release of the back key; the press and every other key pass
            // through.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //点击返回键无响应
                return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }

    private void initViews(View view) {
        scratchImage = view.findViewById(AppUtils.getResourceId("red_envelope_scratch_iv", "id"));
        thunderImage = view.findViewById(AppUtils.getResourceId("red_envelope_thunder_iv", "id"));
        // Both images share onClick, so both lead to the same target URL.
        scratchImage.setOnClickListener(this);
        thunderImage.setOnClickListener(this);
    }

    @Override
    public void setPresenter(RedEnvelopeContract.RedEnvelopePresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Replaces bannerUrl, so later taps use the server's URL. Each image shows its bundled
     * drawable while it loads and again if loading fails.
     */
    @Override
    public void showBanner(ResultFloatRedEnvelopeBody body) {

        bannerUrl = body.getBannerUrl();

        Glide.with(this).load(body.getBannerScrape()).placeholder(AppUtils.getResourceId("iv_scratch", "drawable"))
                .error(AppUtils.getResourceId("iv_scratch", "drawable")).into(scratchImage);
        Glide.with(this).load(body.getBannerRed()).placeholder(AppUtils.getResourceId("iv_thunder_red_envelope", "drawable"))
                .error(AppUtils.getResourceId("iv_thunder_red_envelope", "drawable")).into(thunderImage);

    }

    @Override
    public void onClick(View v) {
        // The last four characters decide the action: a URL ending in "game.apk" gives ".apk" and
        // downloads, while one ending in "index.html" gives "html" and opens in a viewer.
        if(bannerUrl.substring(bannerUrl.length() - 4).equals(".apk")) {
            if (ActivityCompat.checkSelfPermission(AppUtils.getAppContext(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is matched in onRequestPermissionsResult, which starts the
                // download once the permission is granted.
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                startDownload();
            }
        }else{
            // A URL that is not an APK is opened by whatever activity handles ACTION_VIEW for that
            // URI.
            Uri uri = Uri.parse(bannerUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Tells the user the download has started, then passes the URL to DownloadService under a key
     * read from a string resource, starting the service through the application context.
     */
    private void startDownload() {
        ToastUtils.showShortToastRes(AppUtils.getResourceId("start_download_gift_box", "string"));
        Intent downIntent = new Intent(activity, DownloadService.class);
        downIntent.putExtra(AppUtils.getString(AppUtils.getResourceId("key_download_url", "string")), bannerUrl);
        AppUtils.getAppContext().startService(downIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial and shows the permission hint.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {
                    ToastUtils.showShortToastRes(AppUtils.getResourceId("download_apk_permissions", "string"));
                }
                break;
            default:
                break;
        }
    }
}
