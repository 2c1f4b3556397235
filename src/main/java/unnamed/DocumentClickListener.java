package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

/**
 * Translate icon of a consent page (beta agreement 1, disclaimer 3): opens the page's text in a web
 * translator, into the device language; the permissions page's translate button (0) does the same
 * with its list. Kind 4: the settings info button, a dialog explaining each AI model size.
 */
public final class DocumentClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final String text;
    public final String language;
    public final int kind;
    public final String[] shortLabels;
    public final String[] longLabels;

    public DocumentClickListener(Fragment fragment, String text, String language, int kind) {
        this.fragment = fragment;
        this.text = text;
        this.language = language;
        this.kind = kind;
        this.shortLabels = null;
        this.longLabels = null;
    }

    public DocumentClickListener(Fragment fragment, String[] shortLabels, String[] longLabels, int kind) {
        this.fragment = fragment;
        this.text = null;
        this.language = null;
        this.kind = kind;
        this.shortLabels = shortLabels;
        this.longLabels = longLabels;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 4) {
            StringBuilder message = new StringBuilder();
            for (String label : longLabels) {
                message.append(message.length() == 0 ? "" : "\n\n").append(label);
            }
            new AlertDialog.Builder(fragment.requireContext())
                    .setMessage(message.toString())
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }
        openTranslator(fragment.requireContext(), text, language);
    }

    public static void openTranslator(Context context, String text, String language) {
        Uri uri = Uri.parse("https://translate.google.com/").buildUpon()
                .appendQueryParameter("sl", "auto")
                .appendQueryParameter("tl", language)
                .appendQueryParameter("text", text)
                .appendQueryParameter("op", "translate")
                .build();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // No browser: nothing to open the text in.
        }
    }
}
