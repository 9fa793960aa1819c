/*
 * Lets the user paste or receive a shared link, resolves it to a Pinterest pin, and saves the
 * pin's video or original image to public storage while a modal progress dialog is shown. A
 * download tap runs validateAndDownload, startDownload, resolvePinRedirect, fetchPinMedia, then
 * downloadVideo or downloadImage. Each network step calls the next from its callback and dismisses
 * the dialog on failure. When the interstitial is ready, download, open and back show it first;
 * download and open are recorded in pending flags and resumed from onInterstitialDismissed. A
 * finished download stores the link and a downloaded mark in the app preferences, which let the
 * clipboard auto-paste skip that link and let onCreate start loading interstitials.
 */
package com.example.videodownloader.tik.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.drasavik.tiktok.Utils.AppSetupHelper;
import com.drasavik.tiktok.Utils.BaseApp;
import com.drasavik.tiktok.Utils.UrlFinder;
import com.drasavik.tiktok.database.AppDatabase;
import com.drasavik.tiktok.database.table.MyDataTypeVideo;
import com.drasavik.tiktok.myapp.MainActivity;
import com.drasavik.tiktok.network.ApiClient;
import com.drasavik.tiktok.network.ApiService;
import com.google.android.material.snackbar.Snackbar;
import com.ihit.pinterest.video.downloader.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.github.fernandodev.easyratingdialog.library.EasyRatingDialog;

import okhttp3.ResponseBody;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as its own interstitial listener, so a dismissed ad can resume whichever action was
 * deferred behind it.
 */
public class PasteAndDownloadActivity extends AppCompatActivity implements  MoPubInterstitial.InterstitialAdListener {

    /**
     * Created only by loadInterstitialAd and null until the preferences report a completed
     * download. Every ad gate checks for null first, so until then actions run directly.
     */
    private MoPubInterstitial interstitialAd;
    ImageButton pasteButton;
    LottieAnimationView downloadButton;
    Button openButton;
    ImageButton backButton;
    EditText linkInput;
    /**
     * Modal progress dialog. initDownloadDialog replaces it with a new instance on each
     * startDownload, and every failure path dismisses it only when the activity is not finishing
     * and the dialog is showing.
     */
    AlertDialog downloadDialog;
    Button openAllInOneButton;

    /**
     * Set when back press shows the ad. Nothing in this class clears it, so afterwards
     * onInterstitialDismissed returns at once, without running pending actions or loading another
     * ad.
     */
    boolean backPressedAdShown = false;
    /**
     * Set when a download tap was diverted to the ad; onInterstitialDismissed runs
     * validateAndDownload and then clears it.
     */
    boolean pendingDownloadAfterAd = false;
    /**
     * Set when the open-Pinterest tap was diverted to the ad; cleared after openPinterest runs on
     * dismissal.
     */
    boolean pendingOpenAfterAd = false;

    private MoPubView bannerAd;
    /**
     * These three views live inside the dialog layout and are re-bound on every initDownloadDialog
     * call, so progress callbacks write into the dialog currently built.
     */
    private TextView downloadingText;
    private ProgressBar progressBar;
    private TextView countDownDisplay;
    /**
     * Container that is hidden when the banner fails to load.
     */
    RelativeLayout progressLayout;

    private CoordinatorLayout coordinatorLayout;
    private ClipboardManager clipboardManager;
    /**
     * Rating prompt helper: onStart is called on every download tap, and showIfNeeded after each
     * completed download.
     */
    private EasyRatingDialog helper;

    /**
     * Shows an indefinite snackbar whose VIEW action opens MainActivity, then lets the rating
     * helper decide whether to prompt. Both download completion paths call it.
     */
    private void showDownloadCompletedSnackbar() {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Downloading Completed", Snackbar.LENGTH_INDEFINITE).setAction("VIEW", new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(PasteAndDownloadActivity.this, MainActivity.class));
            }
        });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
        helper.showIfNeeded();
    }

    /**
     * Looks up the main views and the clipboard service. It must run after setContentView and
     * before any listener or pasteFromClipboard touches these fields.
     */
    private void bindViews() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        linkInput = findViewById(R.id.etVideoLink);
        pasteButton = findViewById(R.id.imgBtnPaste);
        backButton = findViewById(R.id.btnBack);
        downloadButton = findViewById(R.id.btnVideoDownload);

        openAllInOneButton = findViewById(R.id.idOpenAllInOne);
        openButton = findViewById(R.id.btnOpen);

        clipboardManager =
                (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    // Last path segment of the URL, without any query string
    public static String getFileName(String str) {
        return str.replaceFirst(".*/([^/?]+).*", "$1");
    }

    /**
     * Returns null when there is no intent or no such extra; callers treat that as empty through
     * TextUtils.isEmpty.
     */
    private static String getShareUrl(Intent intent) {
        if (intent == null) {
            return null;
        }
        return intent.getStringExtra("EXTRA-SHARE-URL");
    }

    /**
     * True only when the package exists and its application is enabled. A missing package is
     * logged and gives false.
     */
    private static boolean isPackageEnabled(Context context, String str) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(str, 0);
            if (applicationInfo == null) {
                return false;
            }
            return applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Existence check only; the enabled flag is not read here.
     */
    private static boolean isPackageInstalled(Context context, String str) {
        try {
            context.getPackageManager().getApplicationInfo(str, 0);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * Builds a fresh non-cancelable dialog and re-binds progressBar, countDownDisplay and
     * downloadingText to it, so these fields always point at the latest dialog. The transparent
     * window background leaves only the inflated layout visible.
     */
    private void initDownloadDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View inflate = getLayoutInflater().inflate(R.layout.lay_download_dialog, null);
        progressBar = inflate.findViewById(R.id.progressCountDown);
        countDownDisplay = inflate.findViewById(R.id.tvCountDownDisplay);
        downloadingText = inflate.findViewById(R.id.tvDownloading);
        builder.setView(inflate);
        downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadingText.setText("Checking Urls...");
    }

    /**
     * Hides the keyboard first. getCurrentFocus can be null when nothing has focus; the resulting
     * exception is caught, so the launch still happens.
     */
    private void openPinterest() {
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        launchPackage(this, "com.pinterest");
    }

    /**
     * There are three outcomes: a missing or a disabled package each gives a toast, otherwise the
     * package's launch intent is started. The toast texts name Pinterest whatever packageName is
     * passed.
     */
    public static void launchPackage(Context context, String packageName) {
        if (!isPackageInstalled(context, packageName)) {
            Toast.makeText(context, "Pinterest is not installed.", Toast.LENGTH_SHORT).show();
        } else if (isPackageEnabled(context, packageName)) {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        } else {
            Toast.makeText(context, "Pinterest is not enabled.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reads only the first clip item and places a link in the field only if it starts with http.
     * With skipIfExisting, the link saved by the last completed download is not placed again; the
     * comparison ignores case.
     */
    private void pasteFromClipboard(boolean skipIfExisting) {
        Log.d("PasteAndDownloadActivit", "pasteClip: ");
        if (clipboardManager != null) {
            ClipData primaryClip = clipboardManager.getPrimaryClip();
            if (primaryClip != null && primaryClip.getItemCount() > 0) {
                ClipData.Item itemAt = primaryClip.getItemAt(0);
                if (itemAt.getText() != null) {
                    String str = "" + itemAt.getText().toString();
                    ArrayList<String> urls = UrlFinder.extractUrls(str);
                    if (urls.size() > 0) {
                        str = urls.get(0);
                    }
                    if (str.startsWith("http")) {
                        // Skip the link that was already downloaded last time
                        if (!skipIfExisting || !BaseApp.getInstance().getPrefs().getLink().equalsIgnoreCase(str)) {
                            linkInput.setText(str);
                        }
                    }
                }
            }
        }
    }

    private void setLinkText(String link) {
        linkInput.setText(link);
    }

    /**
     * Confirmation dialog. OK opens the store page for the package named in the
     * all_in_one_download_package string through a market URI; Cancel only closes the dialog.
     */
    public void promptInstallAllInOne() {
        final AlertDialog dialog = new AlertDialog.Builder(PasteAndDownloadActivity.this).create();
        dialog.setTitle(getString(R.string.please_confirm));
        dialog.setMessage(getString(R.string.you_will_be_redirected_togoogle_play_store));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id="+ getString(R.string.all_in_one_download_package)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                dialog.dismiss();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Binds the banner view, sets its unit and loads it. Only failure is handled, by hiding
     * progressLayout. Any exception during setup is caught and logged, so the screen works without
     * the banner.
     */
    public void loadBannerAd() {
        try {
            bannerAd = findViewById(R.id.adview);

            bannerAd.setAdUnitId(getString(R.string.fbBanner_pastedownload));
            bannerAd.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(@NonNull MoPubView banner) {
                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                    progressLayout.setVisibility(View.GONE);
                }

                @Override
                public void onBannerClicked(MoPubView banner) {

                }

                @Override
                public void onBannerExpanded(MoPubView banner) {

                }

                @Override
                public void onBannerCollapsed(MoPubView banner) {

                }
            });
            bannerAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Checks run in order: network, a non-empty field, then the http prefix. Each failure shows a
     * toast and stops before any dialog appears, so only a link starting with http reaches
     * startDownload.
     */
    public void validateAndDownload() {
        if (!AppSetupHelper.isNetworkAvailable(PasteAndDownloadActivity.this)) {
            Toast.makeText(PasteAndDownloadActivity.this, "Please, Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (linkInput.getText() != null && !linkInput.getText().toString().equals("")) {
            // Hides the keyboard. A null current focus throws here and is caught, so validation
            // continues.
            try {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String inputUrl = linkInput.getText().toString();
            if ((inputUrl == null) || inputUrl.equals("")) {
                return;
            }

            if (inputUrl.startsWith("http")) {
                startDownload(inputUrl);

            } else {
                Toast.makeText(PasteAndDownloadActivity.this, "Please Insert Valid Link", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(PasteAndDownloadActivity.this, "Please Insert link", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Presence check through a package info lookup; onResume uses it to choose the label and
     * action of the all-in-one button.
     */
    public boolean isAllInOneInstalled() {
        try {
            getPackageManager().getPackageInfo(getString(R.string.all_in_one_download_package), PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows a new progress dialog in its checking state with the bar hidden, then starts the first
     * network step. downloadImage or downloadVideo makes the bar visible later.
     */
    public void startDownload(String str) {
        initDownloadDialog();
        if (!this.downloadDialog.isShowing()) {
            this.downloadDialog.show();
        }
        this.progressBar.setProgress(0);
        this.downloadingText.setText("Checking Urls...");
        this.progressBar.setVisibility(View.INVISIBLE);
        // Asynchronous: returns at once, and the dialog stays up until a later callback completes
        // or fails.
        resolvePinRedirect(str);
    }

    /**
     * With a ready ad, back shows the ad instead of leaving; otherwise the activity finishes.
     * Exceptions are swallowed.
     */
    @Override
    public void onBackPressed() {
        try {
            if (interstitialAd != null && interstitialAd.isReady()) {
                backPressedAdShown = true;
                interstitialAd.show();
            } else {
                finish();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Assigns a new ad object and starts loading it. It is called from onCreate after a first
     * completed download and again after each dismissal not caused by back, so a fresh ad can gate
     * the next action.
     */
    void loadInterstitialAd(){
        interstitialAd = new MoPubInterstitial(PasteAndDownloadActivity.this, getString(R.string.fbInterstitial_pastedownload));
        interstitialAd.setInterstitialAdListener(PasteAndDownloadActivity.this);
        interstitialAd.load();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paste_and_dwonload);
        helper = new EasyRatingDialog(this);
        bindViews();
        LinearLayout layout = findViewById(R.id.layAds);
        progressLayout = findViewById(R.id.layProgress);
        // Interstitials are loaded only if a download completed before this activity was created,
        // since setDownloaded is called only on completion.
        if (BaseApp.getInstance().getPrefs().isDownloaded()) {
          loadInterstitialAd();
        }

        // Builds the dialog up front so its views exist; startDownload builds it again anyway.
        initDownloadDialog();
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The download is deferred until the ad is dismissed. helper.onStart() runs on every
                    // tap either way.
                    if (interstitialAd != null && interstitialAd.isReady()) {
                        pendingDownloadAfterAd = true;
                        interstitialAd.show();
                    } else {
                        validateAndDownload();
                    }
                } catch (Exception e) {
                }
                helper.onStart();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed so the back button follows the same ad gate.
                onBackPressed();
            }
        });

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same gate as download: with a ready ad, opening Pinterest waits for the ad
                    // to be dismissed.
                    if (interstitialAd != null && interstitialAd.isReady()) {
                        pendingOpenAfterAd = true;
                        interstitialAd.show();
                    } else {
                        openPinterest();
                    }
                } catch (Exception e) {

                }
            }
        });
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing false means an explicit paste always fills the field, even with the last
                // downloaded link.
                pasteFromClipboard(false);
            }
        });

        try {
            loadBannerAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A link shared at launch is placed as received, without picking a URL out of surrounding
        // text as onNewIntent does.
        String url = getShareUrl(getIntent());
        if (!TextUtils.isEmpty(url)) {
            setLinkText(url);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner and the interstitial with the activity.
        if(bannerAd!=null)
            bannerAd.destroy();
        if(interstitialAd!=null)
            interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        Log.d("Ads","In onInterstitialDismissed");
        // The early return keeps a back-press ad from triggering pending actions or loading
        // another ad.
        if (backPressedAdShown) return;
        // Both pending actions run if both flags were set.
        if (pendingDownloadAfterAd) {
            validateAndDownload();
            pendingDownloadAfterAd = false;
        }
        if (pendingOpenAfterAd) {
            openPinterest();
            pendingOpenAfterAd = false;
        }
        // Each dismissed ad is replaced by a newly loaded one.
        loadInterstitialAd();
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }



    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    /**
     * When an existing instance receives a new share, the first URL in the shared text goes into
     * the field, or the whole text when none is found. Nothing is downloaded automatically.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = getShareUrl(intent);
        if (!TextUtils.isEmpty(url)) {
            ArrayList<String> urls = UrlFinder.extractUrls(url);
            if (urls.size() > 0) {
                url = urls.get(0);
            }
            setLinkText(url);
        }
    }

    /**
     * Re-reads the clipboard and the all-in-one install state each time the screen returns, since
     * either may have changed while it was in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The read is posted 500 ms later on the view's queue and skips the last downloaded
            // link, so returning to the screen does not refill a link already saved.
            coordinatorLayout.postDelayed(new Runnable() {
                public void run() {
                    pasteFromClipboard(true);
                }
            }, 500);
        } catch (Exception e) {
            e.getMessage();
        }


        // Label and listener are replaced on every resume, so they follow installs or removals
        // made elsewhere.
        if (isAllInOneInstalled()) {
            openAllInOneButton.setText(R.string.open_all_in_one_downloader);
            openAllInOneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getString(R.string.all_in_one_download_package));
                    startActivity(launchIntent);
                }
            });
        } else {
            openAllInOneButton.setText(R.string.install_all_in_one_downloader);
            openAllInOneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promptInstallAllInOne();
                }
            });
        }

    }

    // Requests the short link without following redirects and reads the pin URL from the Location header
    public void resolvePinRedirect(String url) {
        ApiClient.createRetrofit(this, false).create(ApiService.class).fetchPage(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure here closes the dialog without a toast, unlike the
                // fetchPinMedia step.
                if (!PasteAndDownloadActivity.this.isFinishing() && PasteAndDownloadActivity.this.downloadDialog != null && PasteAndDownloadActivity.this.downloadDialog.isShowing()) {
                    PasteAndDownloadActivity.this.downloadDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only 301 and 302 lead to fetchPinMedia; any other status asks for a valid link.
                    if (response.code() == 302 || response.code() == 301) {
                        String[] split = response.headers().get("Location").split("/sent");
                        String fileName = PasteAndDownloadActivity.getFileName(split[0]);
                        fetchPinMedia(split[0], fileName);
                    } else {
                        Toast.makeText(PasteAndDownloadActivity.this, "Please Insert Valid Link", Toast.LENGTH_SHORT).show();
                        if (!PasteAndDownloadActivity.this.isFinishing() && PasteAndDownloadActivity.this.downloadDialog != null && PasteAndDownloadActivity.this.downloadDialog.isShowing()) {
                            PasteAndDownloadActivity.this.downloadDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    // Any error in reading the redirect is shown as its raw message, and the
                    // dialog is closed.
                    Toast.makeText(PasteAndDownloadActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    if (!PasteAndDownloadActivity.this.isFinishing() && PasteAndDownloadActivity.this.downloadDialog != null && PasteAndDownloadActivity.this.downloadDialog.isShowing()) {
                        PasteAndDownloadActivity.this.downloadDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Fetches the pin page with true as the second createRetrofit argument, unlike the redirect
     * step, then reads the pin record keyed by fileName from the page's embedded state. A video
     * pin goes to downloadVideo with its 720p URL and thumbnail; otherwise the original image goes
     * to downloadImage. A missing script tag, key or body throws into the catch, which toasts the
     * message and closes the dialog.
     */
    public void fetchPinMedia(String url, final String fileName) {
        ApiClient.createRetrofit(this, true).create(ApiService.class).fetchPage(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The network layer's failure message is toasted as is.
                Toast.makeText(PasteAndDownloadActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                if (!PasteAndDownloadActivity.this.isFinishing() && PasteAndDownloadActivity.this.downloadDialog != null && PasteAndDownloadActivity.this.downloadDialog.isShowing()) {
                    PasteAndDownloadActivity.this.downloadDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // The pin data is embedded as JSON in the "initial-state" script tag
                        String initialState = org.jsoup.Jsoup.parse(response.body().string()).select("script[id=\"initial-state\"]").first().data();
                        // Path read: pins, then the entry named by fileName.
                        JSONObject pinObject = new JSONObject(initialState).getJSONObject("pins").getJSONObject(fileName);
                        // org.json stores a JSON null as JSONObject.NULL, whose equals(null) is
                        // true, so this branch runs only when videos holds a real value. A missing
                        // videos key throws instead.
                        if (!pinObject.get("videos").equals(null)) {
                            // Only the V_720P rendition is read; a pin without it throws into the
                            // catch.
                            String videoUrl = String.valueOf(pinObject.getJSONObject("videos").getJSONObject("video_list").getJSONObject("V_720P").get("url"));
                            String thumbnailUrl = String.valueOf(pinObject.getJSONObject("videos").getJSONObject("video_list").getJSONObject("V_720P").get("thumbnail"));
                            PasteAndDownloadActivity.this.downloadVideo(videoUrl, thumbnailUrl, true);
                            // The return keeps the image branch from also running.
                            return;
                        }
                        String imageUrl = String.valueOf(pinObject.getJSONObject("images").getJSONObject("orig").get("url"));
                        Log.i("LOG", imageUrl);
                        // The image URL is also passed as the thumbnail URL, so the same image is
                        // fetched into the thumbnail folder as well.
                        PasteAndDownloadActivity.this.downloadImage(imageUrl, imageUrl, false);
                    } else {
                        Toast.makeText(PasteAndDownloadActivity.this, "Please Insert Valid Link", Toast.LENGTH_SHORT).show();
                        if (!PasteAndDownloadActivity.this.isFinishing() && PasteAndDownloadActivity.this.downloadDialog != null && PasteAndDownloadActivity.this.downloadDialog.isShowing()) {
                            PasteAndDownloadActivity.this.downloadDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(PasteAndDownloadActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    if (!PasteAndDownloadActivity.this.isFinishing() && PasteAndDownloadActivity.this.downloadDialog != null && PasteAndDownloadActivity.this.downloadDialog.isShowing()) {
                        PasteAndDownloadActivity.this.downloadDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Saves into the app-name folder's Images subfolder in public external storage, with a
     * thumbnail in its hidden .thumb subfolder; both folders are created when missing. The
     * thumbnail is a separate request whose outcome is ignored. The main request drives the
     * dialog's progress and, on completion, records the pair in the database, scans the file,
     * stores the link and resets the screen.
     */
    public void downloadImage(final String url, final String thumbnailUrl, boolean isVideo) {
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory("/" + getResources().getString(R.string.app_name) + "/Images/");
        if (!externalStoragePublicDirectory.isDirectory()) {
            externalStoragePublicDirectory.mkdirs();
        }
        File externalStoragePublicDirectory2 = Environment.getExternalStoragePublicDirectory("/" + getResources().getString(R.string.app_name) + "/Images/.thumb");
        if (!externalStoragePublicDirectory2.isDirectory()) {
            externalStoragePublicDirectory2.mkdirs();
        }
        // Names come from the current time in milliseconds, so downloads started in different
        // milliseconds get distinct names.
        final String fileName = "Image_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        final String thumbName = "/IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        this.progressBar.setVisibility(View.VISIBLE);
        // A failed thumbnail does not stop the main download or the database record.
        PRDownloader.download(thumbnailUrl, externalStoragePublicDirectory2.getAbsolutePath(), thumbName).build().start(new OnDownloadListener() {
            public void onDownloadComplete() {
            }

            public void onError(com.downloader.Error error) {
            }
        });
        // The request is built first and started later, so its listeners can be attached before
        // start.
        com.downloader.request.DownloadRequest request = PRDownloader.download(url, externalStoragePublicDirectory.getAbsolutePath(), fileName).build();
        request.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            public void onStartOrResume() {
            }
        });
        request.setOnPauseListener(new com.downloader.OnPauseListener() {
            public void onPause() {
            }
        });
        request.setOnCancelListener(new com.downloader.OnCancelListener() {
        });
        request.setOnProgressListener(new OnProgressListener() {
            public void onProgress(Progress progress) {
                // Multiplying in long arithmetic before dividing keeps whole-percent precision.
                // For example, 512 of 2048 bytes gives 51200 / 2048 = 25, shown as 25%.
                int i = (int) ((progress.currentBytes * 100) / progress.totalBytes);
                PasteAndDownloadActivity.this.downloadingText.setText("Downloading...");
                PasteAndDownloadActivity.this.progressBar.setProgress(i);
                PasteAndDownloadActivity.this.countDownDisplay.setText(i + "%");
            }
        });
        request.start(new OnDownloadListener() {
            public void onDownloadComplete() {
                // Paths are rebuilt from the same app name and file names as the request, so they
                // point at the saved files.
                final File file = new File(Environment.getExternalStoragePublicDirectory("/" + PasteAndDownloadActivity.this.getResources().getString(R.string.app_name) + "/").toString() + "/Images/" + fileName);
                final File file2 = new File(Environment.getExternalStoragePublicDirectory("/" + PasteAndDownloadActivity.this.getResources().getString(R.string.app_name) + "/").toString() + "/Images/.thumb/" + thumbName);
                // The database insert runs on its own thread, off the UI thread, and is not
                // awaited before the UI updates below.
                new Thread(new Runnable() {
                    public void run() {
                        MyDataTypeVideo myDataTypeVideo = new MyDataTypeVideo();
                        myDataTypeVideo.setVideoShareUrl(String.valueOf(file));
                        myDataTypeVideo.videoThumbUrl = String.valueOf(file2);
                        AppDatabase.getInstance(PasteAndDownloadActivity.this.getApplicationContext()).getVideoDao().insert(myDataTypeVideo);
                    }
                }).start();
                if (!PasteAndDownloadActivity.this.isFinishing()) {
                    if (PasteAndDownloadActivity.this.downloadDialog != null && PasteAndDownloadActivity.this.downloadDialog.isShowing()) {
                        PasteAndDownloadActivity.this.downloadDialog.dismiss();
                    }
                }
                // The file is passed to both the scanner connection and the scan broadcast, so
                // media apps can index it.
                MediaScannerConnection.scanFile(PasteAndDownloadActivity.this, new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                PasteAndDownloadActivity.this.sendBroadcast(intent);
                Toast.makeText(PasteAndDownloadActivity.this, "Downloading Completed", Toast.LENGTH_SHORT).show();
                // The link must be saved before the field is cleared below. Together with the
                // emptied clipboard, this keeps the onResume auto-paste from restoring the same
                // link.
                BaseApp.getInstance().getPrefs().putLink(PasteAndDownloadActivity.this.linkInput.getText().toString());
                BaseApp.getInstance().getPrefs().setDownloaded();
                PasteAndDownloadActivity.this.linkInput.setText("");
                PasteAndDownloadActivity.this.countDownDisplay.setText("");
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
                PasteAndDownloadActivity.this.showDownloadCompletedSnackbar();
            }

            // Shows the library's server error message and closes the dialog. The field keeps its
            // link, so the user can retry.
            public void onError(com.downloader.Error error) {
                Toast.makeText(PasteAndDownloadActivity.this, error.getServerErrorMessage(), Toast.LENGTH_SHORT).show();
                if (!PasteAndDownloadActivity.this.isFinishing()) {
                    if (PasteAndDownloadActivity.this.downloadDialog != null && PasteAndDownloadActivity.this.downloadDialog.isShowing()) {
                        PasteAndDownloadActivity.this.downloadDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Same flow as downloadImage, but with Videos folders and an mp4 name; the stored record and
     * the completion steps are identical.
     */
    public void downloadVideo(final String url, final String thumbnailUrl, boolean isVideo) {
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory("/" + getResources().getString(R.string.app_name) + "/Videos/");
        if (!externalStoragePublicDirectory.isDirectory()) {
            externalStoragePublicDirectory.mkdirs();
        }
        File externalStoragePublicDirectory2 = Environment.getExternalStoragePublicDirectory("/" + getResources().getString(R.string.app_name) + "/Videos/.thumb");
        if (!externalStoragePublicDirectory2.isDirectory()) {
            externalStoragePublicDirectory2.mkdirs();
        }
        final String fileName = "VIDEO_" + String.valueOf(System.currentTimeMillis()) + ".mp4";
        final String thumbName = "/IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        this.progressBar.setVisibility(View.VISIBLE);
        // The thumbnail comes from the pin's 720p thumbnail URL, and its result is ignored.
        PRDownloader.download(thumbnailUrl, externalStoragePublicDirectory2.getAbsolutePath(), thumbName).build().start(new OnDownloadListener() {
            public void onDownloadComplete() {
            }

            public void onError(com.downloader.Error error) {
            }
        });
        com.downloader.request.DownloadRequest request = PRDownloader.download(url, externalStoragePublicDirectory.getAbsolutePath(), fileName).build();
        request.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            public void onStartOrResume() {
            }
        });
        request.setOnPauseListener(new com.downloader.OnPauseListener() {
            public void onPause() {
            }
        });
        request.setOnCancelListener(new com.downloader.OnCancelListener() {

        });
        request.setOnProgressListener(new OnProgressListener() {
            public void onProgress(Progress progress) {
                // Same percentage rule as for images: bytes done times 100, divided by total
                // bytes.
                int i = (int) ((progress.currentBytes * 100) / progress.totalBytes);
                PasteAndDownloadActivity.this.downloadingText.setText("Downloading...");
                PasteAndDownloadActivity.this.progressBar.setProgress(i);
                PasteAndDownloadActivity.this.countDownDisplay.setText(i + "%");
            }
        });
        request.start(new OnDownloadListener() {
            public void onDownloadComplete() {
                final File file = new File(Environment.getExternalStoragePublicDirectory("/" + PasteAndDownloadActivity.this.getResources().getString(R.string.app_name) + "/").toString() + "/Videos/" + fileName);
                final File file2 = new File(Environment.getExternalStoragePublicDirectory("/" + PasteAndDownloadActivity.this.getResources().getString(R.string.app_name) + "/").toString() + "/Videos/.thumb/" + thumbName);
                // Records the video and thumbnail paths off the UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        MyDataTypeVideo myDataTypeVideo = new MyDataTypeVideo();
                        myDataTypeVideo.setVideoShareUrl(String.valueOf(file));
                        myDataTypeVideo.videoThumbUrl = String.valueOf(file2);
                        AppDatabase.getInstance(PasteAndDownloadActivity.this.getApplicationContext()).getVideoDao().insert(myDataTypeVideo);
                    }
                }).start();
                if (!PasteAndDownloadActivity.this.isFinishing()) {
                    if (PasteAndDownloadActivity.this.downloadDialog != null && PasteAndDownloadActivity.this.downloadDialog.isShowing()) {
                        PasteAndDownloadActivity.this.downloadDialog.dismiss();
                    }
                }
                MediaScannerConnection.scanFile(PasteAndDownloadActivity.this, new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                PasteAndDownloadActivity.this.sendBroadcast(intent);
                Toast.makeText(PasteAndDownloadActivity.this, "Downloading Completed", Toast.LENGTH_SHORT).show();
                // Saved before the field is cleared, so the stored link is the one just
                // downloaded.
                BaseApp.getInstance().getPrefs().putLink(PasteAndDownloadActivity.this.linkInput.getText().toString());
                BaseApp.getInstance().getPrefs().setDownloaded();
                PasteAndDownloadActivity.this.linkInput.setText("");
                PasteAndDownloadActivity.this.countDownDisplay.setText("");
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
                PasteAndDownloadActivity.this.showDownloadCompletedSnackbar();
            }

            // A failure keeps the field content, so the same link can be tried again.
            public void onError(com.downloader.Error error) {
                Toast.makeText(PasteAndDownloadActivity.this, error.getServerErrorMessage(), Toast.LENGTH_SHORT).show();
                if (!PasteAndDownloadActivity.this.isFinishing()) {
                    if (PasteAndDownloadActivity.this.downloadDialog != null && PasteAndDownloadActivity.this.downloadDialog.isShowing()) {
                        PasteAndDownloadActivity.this.downloadDialog.dismiss();
                    }
                }
            }
        });
    }
}
