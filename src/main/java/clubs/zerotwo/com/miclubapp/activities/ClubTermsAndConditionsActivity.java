/*
 * Shows the club's terms and conditions either as HTML text or as a downloaded PDF. init picks the
 * mode from the stored terms type, and for file mode asks the base class for file permissions.
 * showFileRequested starts getFile, which runs on a background thread, saves the PDF to external
 * storage, opens it in a viewer and closes this screen.
 */
package clubs.zerotwo.com.miclubapp.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.fontedViews.TextViewSFUIDisplayThin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_club_terms_and_conditions)
public class ClubTermsAndConditionsActivity extends ClubesActivity {
    @ViewById
    TextViewSFUIDisplayThin textView;
    @ViewById
    View mServiceProgressView;
    @ViewById
    RelativeLayout parentLayout;

    @AfterViews
    void init() {

        parentClubLayout = parentLayout;
        mProgressView = mServiceProgressView;

        setupClubInfo(true, null);

        // Any non-empty type other than "Texto", compared case-insensitively, means a file. With
        // an empty type or "Texto", the stored HTML string is rendered; when that is empty too,
        // the text view stays as laid out.
        if (!TextUtils.isEmpty(mContext.getTypeTerms()) && !mContext.getTypeTerms().equalsIgnoreCase("Texto")) {
            getFilePermissons();
        } else if (!TextUtils.isEmpty(mContext.getTermsConditions())) {
            textView.setText(Html.fromHtml(mContext.getTermsConditions()));
        }
    }

    /**
     * Runs the base behaviour first, then downloads the stored terms file.
     */
    @Override
    protected void showFileRequested() {
        super.showFileRequested();
        getFile(mContext.getFileTerms());
    }

    /**
     * Null or empty URLs return before the progress view is shown. The file is written to
     * terms_conditions_.pdf in the download folder, replacing any earlier copy, then opened
     * through a chooser, and the activity finishes. A failure shows one of two dialogs and keeps
     * the screen open.
     */
    @Background(id = "getFile")
    public void getFile(String fileUrl) {
        if (fileUrl == null) {
            return;
        }
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        showProgressDialog(true);
        HttpURLConnection conn = null;
        try {
            URL url = new URL(fileUrl);

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            String PATH = Environment.getExternalStorageDirectory() + "/download/";

            File file = new File(PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            File outputFile = new File(file, "terms_conditions_.pdf");
            FileOutputStream fos = new FileOutputStream(outputFile);

            conn.getResponseCode();
            // getInputStream throws IOException for HTTP error statuses, so those end in the
            // documents error dialog.
            InputStream is = conn.getInputStream();

            byte[] buffer = new byte[1024];
            int len1 = 0;
            // Copies in chunks of up to 1024 bytes until read returns -1, writing only the bytes
            // read each time.
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }
            fos.flush();
            fos.close();
            is.close();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(outputFile), "application/pdf");
            // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(Intent.createChooser(intent, "Open File"));
            finish();
        } catch (IOException e) {
            if (conn != null) {
                conn.getErrorStream();
            }
            showDialogResponse(getString(R.string.dialog_error_activity_documents));
        } catch (ActivityNotFoundException e) {
            showDialogResponse(getString(R.string.dialog_error_pdf_reader));
        }
        // Reached after either caught failure, so the progress view is hidden again.
        showProgressDialog(false);
    }

}
