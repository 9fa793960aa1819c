package com.drasavik.tiktok.gallery;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.github.fernandodev.easyratingdialog.library.EasyRatingDialog;
import com.google.android.material.snackbar.Snackbar;
import com.ihit.pinterest.video.downloader.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.safedk.android.utils.Logger;
import com.drasavik.tiktok.Utils.AppSetupHelper;
import com.drasavik.tiktok.Utils.BaseApp;
import com.drasavik.tiktok.Utils.UrlFinder;
import com.drasavik.tiktok.myapp.MainActivity;
import com.drasavik.tiktok.network.ApiClient;
import com.drasavik.tiktok.network.ApiService;
import com.drasavik.tiktok.service.Clipboard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag; its only use is the debug line in pasteFromClipboard.
     */
    private final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Static, so it can be reached without a reference to this fragment; initHandler assigns it
     * and onDestroy clears it and drops its queued messages.
     */
    public static Handler messageHandler;
    CircularProgressBar progressBar;
    SwitchCompat autoSaveSwitch;
    private FrameLayout nativeAdContainer;
    private EditText urlInput;
    private Dialog downloadDialog;
    private ClipboardManager clipboardManager;
    private EasyRatingDialog ratingDialog;
    private MaxNativeAdLoader nativeAdLoader;
    MaxAd nativeAd;
    LinearLayout saverLayout, switchLayout;
    private View rootView;
    /**
     * Id that PRDownloader returns for the request in progress; the completion handlers set it
     * back to 0.
     */
    public int downloadId;
    /**
     * loadingDialog covers the wait for the start interstitial; checkingDialog stays up from
     * submitUrl until the resolve or fetch callbacks dismiss it.
     */
    private ProgressDialog loadingDialog, checkingDialog;
    /**
     * startInterstitialAd is kept so onDestroy can destroy it; pasteInterstitialAd is replaced by
     * a fresh instance each time its ad is hidden.
     */
    private MaxInterstitialAd startInterstitialAd, pasteInterstitialAd;

    /**
     * Bound from the download dialog's layout the first time showDownloadDialog runs, and null
     * until then; DownloadProgressListener writes to it and to progressBar.
     */
    public TextView progressText;
    /**
     * Captured once in onCreateView; several methods use this field where others call
     * getActivity().
     */
    public Activity activity;

    /**
     * Records which button opened the paste interstitial, so onAdHidden can carry out that action
     * after the ad closes; each flag is cleared once its action has run.
     */
    boolean pendingSubmit = false;
    boolean pendingOpenTikTok = false;

    /**
     * Calling findViewById with the view's own id returns the view itself, so the snackbar is
     * anchored to v; the message text is then recolored yellow before showing.
     */
    private void showSnackbar(View v, String msg) {
        Snackbar sb = Snackbar.make(v.findViewById(v.getId()), msg, Snackbar.LENGTH_LONG);
        View sbview = sb.getView();
        TextView textView = sbview.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        sb.show();
    }

    /**
     * Message 200 brings the switch in line with the stored "Auto" flag, and when the flag is off
     * it also kills background processes. Returning false lets the Handler go on to its own
     * handleMessage as well.
     */
    private void initHandler() {
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 200) {
                    if (BaseApp.getInstance().getPrefs().getBoolean("Auto")) {
                        autoSaveSwitch.setChecked(true);
                    } else {
                        autoSaveSwitch.setChecked(false);
                        killBackgroundApps();
                    }

                }
                return false;
            }
        });
    }

    public static String lastPathSegment(String url) {
        url = url.replaceFirst(".*/([^/?]+).*", "$1");
        return url;
    }

    /**
     * Reads the "EXTRA-SHARE-URL" extra, giving null when there is no intent.
     */
    private static String getSharedUrl(Intent intent) {
        return intent != null ? intent.getStringExtra("EXTRA-SHARE-URL") : null;
    }

    /**
     * With nothing focused, a new unattached View is made so that there is still a view to take a
     * window token from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    /**
     * Binds the input, both action buttons and the auto-save switch. The search and open buttons
     * go through onClick, while paste goes straight to pasteFromClipboard(false), which fills the
     * field even with the link saved last.
     */
    private void initViews(View v) {
        urlInput = v.findViewById(R.id.post_url);

        Button searchButton = v.findViewById(R.id.search_image);
        Button openTikTokButton = v.findViewById(R.id.open_tiktok);
        LinearLayout inputLayout = v.findViewById(R.id.llurl);
        Button pasteButton = v.findViewById(R.id.btnPaste);
        switchLayout = v.findViewById(R.id.idLlSwitchLayout);
        autoSaveSwitch = v.findViewById(R.id.switchAutoSave);

        searchButton.setOnClickListener(this);
        openTikTokButton.setOnClickListener(this);
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pasteFromClipboard(false);
            }
        });

        urlInput.setMaxWidth(urlInput.getWidth());
        // On Android 10 and above the auto-save row is hidden, so the switch only shows below that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            switchLayout.setVisibility(View.GONE);
            autoSaveSwitch.setVisibility(View.GONE);
        } else {
            switchLayout.setVisibility(View.VISIBLE);
            autoSaveSwitch.setVisibility(View.VISIBLE);
        }
        // Set before the listener below is attached, so this does not start or stop the service;
        // message 200 on messageHandler can turn it on later.
        autoSaveSwitch.setChecked(false);
        autoSaveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Even where the switch is visible, a check on Q or above is undone at once with a
                // toast.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && isChecked) {
                    Toast.makeText(getActivity(), "This feature is not support after android 10", Toast.LENGTH_SHORT).show();
                    autoSaveSwitch.setChecked(false);
                } else {
                    if (isChecked) {
                        // From Android O onward the clipboard service has to be started with
                        // startForegroundService; earlier versions use startService.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            getContext().startForegroundService(new Intent(getActivity(), Clipboard.class));
                        } else {
                            getContext().startService(new Intent(getActivity(), Clipboard.class));
                        }
                        // The "Auto" flag stored here is what message 200 on messageHandler reads
                        // to set the switch.
                        BaseApp.getInstance().getPrefs().putBoolean("Auto", true);
                        Toast.makeText(getActivity(), "Download Pintrest media Automatically!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Turning auto-save off clears the flag, stops the Clipboard service and
                        // kills background processes, in that order.
                        BaseApp.getInstance().getPrefs().putBoolean("Auto", false);
                        getContext().stopService(new Intent(getActivity(), Clipboard.class));
                        killBackgroundApps();
                        Toast.makeText(getActivity(), "Automatically video downloading stoped!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Each newly loaded ad destroys the one held before it and replaces the container's content,
     * so only one native ad is kept; failures and clicks are only logged.
     */
    private void loadNativeAd() {
        nativeAdLoader = new MaxNativeAdLoader(getString(R.string.fbNative_homescreen), getActivity());
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                nativeAd = ad;
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.e("NativeAd", error.getMessage());
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                Log.e("NativeAd", ad.getNetworkName());
            }
        });
        nativeAdLoader.loadAd();
    }

    /**
     * getLaunchIntentForPackage gives null when the package named by the string resource is not
     * installed or has no launchable activity; that case shows a toast instead.
     */
    private void openTikTokApp() {
        PackageManager pm = activity.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(getString(R.string.str_tiktok_package_name));
        if (launchIntent != null) {
            startActivityWithLog(this, launchIntent);
        } else {
            Toast.makeText(getContext(), getString(R.string.str_tiktok_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the text of the first clip item only. If UrlFinder.extractUrls finds any URL the first
     * one replaces the text; otherwise the whole text is used as is. The result is put in the
     * field only when it begins with "http". On auto-paste it is also skipped when it equals the
     * last saved link, ignoring case.
     */
    private void pasteFromClipboard(boolean forAutoPaste) {
        Log.d(TAG, "pasteClip: ");
        String pasteData = "";
        if (clipboardManager != null) {
            ClipData clip = clipboardManager.getPrimaryClip();
            if (clip != null) {
                if (clip.getItemCount() > 0) {
                    if (clip.getItemAt(0).getText() != null) {
                        pasteData = pasteData + clip.getItemAt(0).getText().toString();
                        ArrayList<String> allUrlList = UrlFinder.extractUrls(pasteData);
                        if (allUrlList.size() > 0) {
                            pasteData = allUrlList.get(0);
                        }
                        // Text without a URL reaches here unchanged, so plain words that do not
                        // start with "http" never fill the field.
                        if (pasteData.startsWith("http")) {
                            // On auto-paste, skip the URL that was already downloaded last
                            if (forAutoPaste) {
                                // The saved link is the input text stored by a completed download,
                                // so a copied link is not pasted again after it has been saved.
                                if (!BaseApp.getInstance().getPrefs().getLink().equalsIgnoreCase(pasteData)) {
                                    setUrlText(pasteData);
                                }
                            } else {
                                setUrlText(pasteData);
                            }

                        }
                    }
                }
            }
        }

    }

    private void setUrlText(String link) {
        urlInput.setText(link);
    }

    /**
     * Empty input gives a snackbar. Otherwise the text only has to contain "http" somewhere,
     * ignoring case, so "see HTTP link" also passes. The checking dialog then stays up until a
     * resolve or fetch callback dismisses it.
     */
    private void submitUrl() {
        if (urlInput.getText().toString().isEmpty()) {
            showSnackbar(urlInput, "Please enter a URL to download...");
        } else {
            String url = urlInput.getText().toString();
            if (url.toLowerCase().contains("http"))  {
            showCheckingDialog();
            resolvePinUrl(url);
            } else
            {
                showSnackbar(urlInput, "Please enter a valid URL...");
            }
        }
    }

    /**
     * Built once and reused. It cannot be cancelled, so it stays until a completion or error
     * handler dismisses it. Binding progressText and progressBar here is why startDownload calls
     * this before starting a request.
     */
    private void showDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new Dialog(activity);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            downloadDialog.setContentView(R.layout.download_via_url);
            downloadDialog.setCancelable(false);
            progressText = downloadDialog.findViewById(R.id.progress);
            progressBar = downloadDialog.findViewById(R.id.circularProgressBar);
        }
        downloadDialog.show();
    }

    /**
     * Each call makes a new ProgressDialog and overwrites the field, so only the latest one can be
     * dismissed through it.
     */
    public void showLoadingDialog() {
        loadingDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
    }

    /**
     * Built on first use and reused; it cannot be cancelled, so only dismissCheckingDialog closes
     * it.
     */
    public void showCheckingDialog() {
        if (checkingDialog == null) {
            checkingDialog = new ProgressDialog(activity);
            checkingDialog.setProgressStyle(android.R.attr.progressBarStyleSmall);
            checkingDialog.setMessage("Checking Url....");
            checkingDialog.setCancelable(false);
        }
        checkingDialog.show();
    }

    // Kills background processes of other apps, except those whose process name starts with "com.sec"
    public void killBackgroundApps() {
        try {
            ActivityManager mActivityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses can return null, so the loop is skipped then; any exception
            // below is printed and not rethrown.
            List<RunningAppProcessInfo> mRunningPackages = mActivityManager.getRunningAppProcesses();
            if (mRunningPackages != null) {

                for (int index = 0; index < mRunningPackages.size(); index++) {
                    RunningAppProcessInfo item = mRunningPackages.get(index);
                    String[] pkgList = item.pkgList;

                    // A process is picked when its name does not start with "com.sec" and either
                    // its importance value is above 150 or its name contains "google"; every
                    // package listed for it is then passed to killBackgroundProcesses.
                    if (!item.processName.startsWith("com.sec") && (item.importance > 150 || item.processName.contains("google"))) {
                        for (String pkgName : pkgList) {
                            mActivityManager.killBackgroundProcesses(pkgName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the dialog was never built or is not showing, so error paths and onDestroy
     * can call it without checks.
     */
    public void dismissCheckingDialog() {
        if (checkingDialog != null && checkingDialog.isShowing()) {
            checkingDialog.dismiss();
        }
    }

    public void dismissDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    /**
     * Shows the progress dialog, picks the video or image folder by isVideo, creates it when
     * missing and names the file after the current time in milliseconds. On completion it reloads
     * the matching saved list, asks the media scanner to index the file, saves the current input
     * as the last link and clears the field. Any exception is only logged, and the rating dialog
     * check still runs at the end.
     */
    public void startDownload(String url, boolean isVideo) {
        try {
            showDownloadDialog();
            // The extension is taken from the URL's file name, leaving out any query string; a
            // name without one is saved as .mp4 or .jpg.
            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            ext = ext.isEmpty() ? (isVideo ? ".mp4" : ".jpg") : "." + ext;
            if (isVideo) {
                String fileDir = AppSetupHelper.videoDir;
                File sdcard = new File(fileDir);
                if (!sdcard.exists()) {
                    sdcard.mkdirs();
                }

                // For example a millisecond value of 123456 with ext ".mp4" gives "123456.mp4".
                String fileName = System.currentTimeMillis() + ext;

                // The start callback assigns downloadId, and both the pause listener and the call
                // on PRDownloader below read it. The completion handler resets it to 0.
                com.downloader.request.DownloadRequest request = PRDownloader.download(url, fileDir, fileName).build();
                request.setOnPauseListener(new PausePropagator());
                request.setOnProgressListener(new DownloadProgressListener());
                downloadId = request.start(new OnDownloadListener() {

                    @Override
                    public void onDownloadComplete() {
                        downloadId = 0;
                        dismissDownloadDialog();
                        SavedVideosFragment.loadVideos();
                        // The media scan, saving the link, clearing the input and the toast all
                        // sit inside this API level check, so below KitKat a finished download
                        // only closes the dialog and reloads the list.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scanFileIntent.setData(Uri.fromFile(new File(fileDir, fileName)));
                            if (activity != null) {
                                activity.sendBroadcast(scanFileIntent);
                            }
                            // Saved from the field as it reads at completion time; onResume's
                            // auto-paste compares the clipboard with this value.
                            BaseApp.getInstance().getPrefs().putLink(urlInput.getText().toString());
                            // onCreateView checks isDownloaded() before it loads the paste
                            // interstitial.
                            BaseApp.getInstance().getPrefs().setDownloaded();
                            urlInput.setText("");
                            Toast.makeText(getActivity(), "Download Completed", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        dismissDownloadDialog();
                        Toast.makeText(activity, "Download Failed", Toast.LENGTH_LONG).show();
                        File file = new File(AppSetupHelper.videoDir + fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                });
                PRDownloader.resume(downloadId);
            } else {
                // Image branch: the same steps as the video branch, with the image folder, the
                // saved images list and getActivity() in place of the activity field.
                String fileDir = AppSetupHelper.imageDir;
                File sdcard = new File(fileDir);
                if (!sdcard.exists()) {
                    sdcard.mkdirs();
                }

                String fileName = System.currentTimeMillis() + ext;

                com.downloader.request.DownloadRequest request = PRDownloader.download(url, fileDir, fileName).build();
                request.setOnPauseListener(new PausePropagator());
                request.setOnProgressListener(new DownloadProgressListener());
                downloadId = request.start(new OnDownloadListener() {

                    @Override
                    public void onDownloadComplete() {
                        downloadId = 0;
                        dismissDownloadDialog();
                        SavedImagesFragment.loadImages();
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scanFileIntent.setData(Uri.fromFile(new File(fileDir, fileName)));
                            if (getActivity() != null) {
                                getActivity().sendBroadcast(scanFileIntent);
                            }
                            BaseApp.getInstance().getPrefs().putLink(urlInput.getText().toString());
                            BaseApp.getInstance().getPrefs().setDownloaded();
                            urlInput.setText("");
                            Toast.makeText(getActivity(), "Download Completed", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        dismissDownloadDialog();
                        Toast.makeText(activity, "Download Failed", Toast.LENGTH_LONG).show();
                        File file = new File(AppSetupHelper.imageDir + fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                });
                PRDownloader.resume(downloadId);
            }
        } catch (Exception e) {
            Log.i("Error", e.getMessage());
        }
        // Runs after every start attempt, including one that threw, so the rating prompt does not
        // depend on the download succeeding.
        ratingDialog.showIfNeeded();
    }


    /**
     * Makes a new paste interstitial and loads it. When the ad is hidden, the pending search or
     * open action runs, its flag is cleared and a fresh ad is loaded so the next click can show
     * one. A display failure is routed to onAdHidden, so the pending action still runs when the ad
     * cannot show.
     */
    void loadPasteInterstitial() {
        pasteInterstitialAd = new MaxInterstitialAd(getString(R.string.fbInterstitial_pastedownload), getActivity());
        pasteInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (pendingSubmit) {
                    submitUrl();
                    pendingSubmit = false;
                }
                if (pendingOpenTikTok) {
                    openTikTokApp();
                    pendingOpenTikTok = false;
                }
                loadPasteInterstitial();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                onAdHidden(ad);
            }

        });
        pasteInterstitialAd.loadAd();
    }

    /**
     * Shows the loading dialog, then loads the start interstitial and shows it as soon as it is
     * ready. A failed load or display only closes the dialog, and an exception thrown while
     * creating the ad is swallowed. Called on every onCreateView.
     */
    void showStartInterstitial() {
        showLoadingDialog();
        try {
            MaxInterstitialAd interstitialAd = new MaxInterstitialAd(activity.getString(R.string.fbInterstitial_pastedownload_start), activity);
            startInterstitialAd = interstitialAd;
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (interstitialAd.isReady()) {
                        interstitialAd.showAd();
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before the network check, so the keyboard is hidden and the click animation plays
        // even when offline.
        hideKeyboard(activity);
        v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.imageclick));
        // Without a network, both buttons only show a snackbar and do nothing else.
        if (AppSetupHelper.isNetworkAvailable(activity)) {
            switch (v.getId()) {
                case R.id.search_image:
                    try {
                        // A ready paste interstitial is shown first and the submit is deferred
                        // through pendingSubmit; if none is ready the URL is submitted at once.
                        if (pasteInterstitialAd != null && pasteInterstitialAd.isReady()) {
                            pendingSubmit = true;
                            pasteInterstitialAd.showAd();
                        } else {
                            submitUrl();
                        }
                    } catch (Exception e) {
                    }
                    // Called on every search click that gets past the network check, whichever
                    // path the submit took.
                    ratingDialog.onStart();
                    break;
                case R.id.open_tiktok:
                    try {
                        // Same deferral as the search button, through pendingOpenTikTok.
                        if (pasteInterstitialAd != null && pasteInterstitialAd.isReady()) {
                            pendingOpenTikTok = true;
                            pasteInterstitialAd.showAd();
                        } else {
                            openTikTokApp();
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        } else {
            showSnackbar(v, "No internet connection !!");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The order matters: activity is set before PRDownloader and the views use it, and
        // ratingDialog exists before any download can call showIfNeeded.
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        activity = getActivity();
        PRDownloader.initialize(activity);
        initViews(rootView);
        clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ratingDialog = new EasyRatingDialog(activity);
        saverLayout = rootView.findViewById(R.id.fragmentSaver);
        // The paste interstitial is only loaded once the stored downloaded flag is set.
        if (BaseApp.getInstance().getPrefs().isDownloaded()) {
            loadPasteInterstitial();
        }

        // The intent's shared URL is applied first; a non-null value from MainActivity below then
        // overwrites it.
        String url = getSharedUrl(getActivity().getIntent());
        if (!TextUtils.isEmpty(url)) {
            setUrlText(url);
        }

        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        String getShareUrl = ((MainActivity) getActivity()).getShareUrl();
        if (getShareUrl != null) {
            urlInput.setText(getShareUrl);
        }

        initHandler();

        nativeAdContainer = rootView.findViewById(R.id.native_ad_layout);
        LinearLayout layAds = rootView.findViewById(R.id.layAds);
        loadNativeAd();
        // Must run after rootView is inflated, since it looks up its container there.
        loadBannerAd();
        showStartInterstitial();
        return rootView;
    }

    /**
     * Dialogs are dismissed and both interstitials destroyed before the fragment goes. The static
     * handler is emptied and nulled afterwards so that no message reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        dismissCheckingDialog();
        dismissDownloadDialog();
        if (startInterstitialAd != null) {
            startInterstitialAd.destroy();
        }
        if (pasteInterstitialAd != null) {
            pasteInterstitialAd.destroy();
        }
        super.onDestroy();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Auto-paste runs 500 ms later on saverLayout's message queue instead of inside
            // onResume; any exception from posting is ignored.
            saverLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pasteFromClipboard(true);
                }
            }, 500L);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Loads the link through the ApiClient Retrofit instance and uses only the final request
     * address. For example ".../pin/123/sent/?x" splits into ".../pin/123" and "/?x", and
     * lastPathSegment of the first part gives "123". An address without "/sent" is passed on
     * whole. Errors close the checking dialog and show the message.
     */
    public void resolvePinUrl(String url) {
        final Retrofit retrofit = ApiClient.createRetrofit(getActivity(), true);
        final ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.fetchPage(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                try {

                    // The final URL after redirects, cut before "/sent"
                    String getUrl = response.raw().request().url().toString();
                    String[] split = getUrl.split("/sent");
                    fetchPinMedia(split[0], lastPathSegment(split[0]));

                } catch (Exception e) {
                    dismissCheckingDialog();
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissCheckingDialog();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the page, takes the data of the script tag with id "__PWS_DATA__" and walks props,
     * initialReduxState, resources and PinResource, then uses the first key its iterator yields. A
     * story pin takes precedence over a video pin, and either one over an image. A missing key or
     * tag throws and is shown as a toast.
     */
    public void fetchPinMedia(String strurl, String attr) {
        Retrofit retrofit = ApiClient.createRetrofit(getActivity(), true);
        ApiService apiService = retrofit.create(ApiService.class);
        Call<ResponseBody> call = apiService.fetchPage(strurl);
        call.enqueue(new Callback<ResponseBody>() {
            public void onResponse(Call<ResponseBody> call2, Response<ResponseBody> response) {
                try {
                    // An unsuccessful response closes the checking dialog and asks for a valid
                    // link.
                    if (response.isSuccessful()) {
                        // Closed before parsing starts, so a parse failure in the catch below only
                        // shows a toast.
                        dismissCheckingDialog();
                        String script = org.jsoup.Jsoup.parse(response.body().string()).select("script[id=\"__PWS_DATA__\"]").first().data();
                        JSONObject pageData = new JSONObject(script);
                        JSONObject props = pageData.getJSONObject("props");
                        JSONObject reduxState = props.getJSONObject("initialReduxState");
                        JSONObject resources = reduxState.getJSONObject("resources");
                        JSONObject pinResources = resources.getJSONObject("PinResource");
                        String actualKey = pinResources.keys().next();
                        JSONObject pinResource = pinResources.getJSONObject(actualKey);
                        JSONObject pinData = pinResource.getJSONObject("data");
                        boolean isStoreMedia = false, isVideo = false;

                        // get throws on a missing key, and org.json's NULL object equals null, so
                        // this only tests for a JSON null value.
                        if (!pinData.get("story_pin_data").equals(null)) {
                            isStoreMedia = true;
                        }

                        if (!pinData.get("videos").equals(null)) {
                            isVideo = true;
                        }

                        if (isStoreMedia) {
                            JSONObject storyData = pinData.getJSONObject("story_pin_data");
                            JSONArray pages = storyData.getJSONArray("pages");
                            JSONObject firstPage = pages.getJSONObject(0);
                            JSONObject video = firstPage.getJSONObject("video");
                            JSONObject videoList = video.getJSONObject("video_list");
                            JSONObject hlsVideo = videoList.getJSONObject("V_HLSV3_MOBILE");

                            // Turn the HLS stream URL into the 720p MP4 URL
                            String downloadUrl = hlsVideo.getString("url");
                            // replace changes every occurrence, e.g. ".../hls/abc.m3u8" becomes
                            // ".../720p/abc.mp4".
                            downloadUrl = downloadUrl.replace("hls", "720p");
                            downloadUrl = downloadUrl.replace(".m3u8", ".mp4");
                            String thumbnail = hlsVideo.getString("thumbnail");
                            startDownload(downloadUrl, true);
                        } else if (isVideo) {
                            // Regular video pin
                            JSONObject arrayJSONObject = pinData.getJSONObject("videos");
                            JSONObject videoList = arrayJSONObject.getJSONObject("video_list");
                            JSONObject v_720p = videoList.getJSONObject("V_720P");
                            String durl = String.valueOf(v_720p.get("url"));
                            String preview = String.valueOf(videoList.getJSONObject("V_720P").get("thumbnail"));
                            startDownload(durl, true);
                        } else {
                            // Image pin: take the original-size image
                            JSONObject images = pinData.getJSONObject("images");
                            JSONObject original = images.getJSONObject("orig");
                            String durl = String.valueOf(original.get("url"));
                            startDownload(durl, false);

                        }
                    } else {
                        dismissCheckingDialog();
                        showSnackbar(urlInput, "Please enter a valid URL...");
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            public void onFailure(Call<ResponseBody> call2, Throwable t) {
                dismissCheckingDialog();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Writes to the dialog views bound in showDownloadDialog, which startDownload shows before
     * starting the request.
     */
    class DownloadProgressListener implements OnProgressListener {

        DownloadProgressListener() {

        }

        @Override
        public void onProgress(Progress response) {
            // Percentage done, computed from the two counters on Progress. For example, 512 of 2048 gives
            // 512 * 100 / 2048 = 25. Multiplying before dividing keeps integer precision. A totalBytes of
            // zero throws ArithmeticException.
            long progress = response.currentBytes * 100L / response.totalBytes;
            progressText.setText(progress + "%");
            progressBar.setVisibility(View.VISIBLE);
            // The long is turned into an int through its string form; the value stays from 0 to
            // 100 while currentBytes does not exceed totalBytes.
            progressBar.setProgress(Integer.parseInt(String.valueOf(progress)));
        }

    }

    /**
     * On the request's pause callback, calls PRDownloader.pause with the current downloadId and
     * shows a toast.
     */
    class PausePropagator implements OnPauseListener {

        PausePropagator() {

        }

        @Override
        public void onPause() {
            PRDownloader.pause(downloadId);
            Toast.makeText(activity, "Download Paused", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a full-width banner as tall as the banner_height dimension, adds it to the
     * layAdviewTop container, makes that container visible and loads the ad; any exception is
     * printed.
     */
    public void loadBannerAd() {
        try {
            MaxAdView adView = new MaxAdView(getString(R.string.fbBanner_home), getActivity());
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
            adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            ViewGroup adViewContainer = rootView.findViewById(R.id.layAdviewTop);
            adViewContainer.addView(adView);
            adViewContainer.setVisibility(View.VISIBLE);
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a log line through the SafeDK Logger, then starts the activity from the fragment; a
     * null intent returns without starting anything.
     */
    public static void startActivityWithLog(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
