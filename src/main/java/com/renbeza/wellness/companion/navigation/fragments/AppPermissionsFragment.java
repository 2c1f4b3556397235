/*
 * Turns one string array of permission entries into two outputs: a plain-text summary handed to
 * the translate button's listener together with the device language, and a list of rows built into
 * a container. Both passes read the array with the same grammar: an entry starting with
 * "__SECTION__:" is a standalone section title, and every other entry is the first of a pair made
 * of permission text and description. The inflated view is held in a field and released in
 * onDestroyView.
 */
package com.renbeza.wellness.companion.navigation.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbeza.wellness.companion.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;

import unnamed.DocumentClickListener;

public class AppPermissionsFragment extends Fragment {

    public View rootView;
    public String[] permissionLines;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_permissions, container, false);

        // The view is inflated without attaching to a parent, so getRootView() returns that same
        // view; it is what findViewById searches and what onCreateView returns.
        View v = rootView.getRootView();

        // Load permission strings from array
        permissionLines = getResources().getStringArray(R.array.permissions_to_translate);

        // Build plain text for translation
        StringBuilder plainText = new StringBuilder();
        plainText.append("Sample Health App Permissions\n------------------\n\n");
        // The index advances by 1 for a section line and by 2 for a pair, and a final entry with
        // no partner ends the loop and is left out. For example ["__SECTION__: Camera", "CAMERA",
        // "Takes photos"] yields "Camera Permissions:" with a dashed rule, then "• CAMERA", "Takes
        // photos" and a blank line.
        for (int i = 0; i < permissionLines.length; ) {
            String a = permissionLines[i];

            // Section marker lines become section headers in the text
            if (a != null && a.startsWith("__SECTION__:")) {
                String title = a.substring("__SECTION__:".length()).trim();
                plainText.append(title).append(" Permissions:\n------------------\n");
                i++;
                continue;
            }

            if (i + 1 >= permissionLines.length)
                break;

            String b = permissionLines[i + 1];

            plainText.append("• ").append(a).append("\n")
                    .append(b).append("\n")
                    .append("\n");

            i += 2;
        }
        // trim() drops the blank lines after the last pair, so the text ends on a description.
        final String textToTranslate = plainText.toString().trim();

        // The default locale's language code, such as "de", is what the translate listener
        // receives as its target.
        final String targetLang = Locale.getDefault().getLanguage();

        // Wire translate button
        FloatingActionButton fabTranslate = v.findViewById(R.id.fabTranslate);
        fabTranslate.setOnClickListener(new DocumentClickListener(this,textToTranslate,targetLang,0));


        // Build the UI rows (from the same arrays)
        LinearLayout permissionContainer = v.findViewById(R.id.permissionContainer);
        // Clears any children the layout itself declares, so the container holds only the rows
        // built below.
        permissionContainer.removeAllViews();
        LayoutInflater rowInflater = LayoutInflater.from(requireContext());

        // Walks the array exactly as the first loop does, so the rows match the summary text entry
        // for entry, including dropping a last unpaired entry.
        for (int i = 0; i < permissionLines.length; ) {
            String first = permissionLines[i];

            // Render section headers as a bold bullet row
            if (first != null && first.startsWith("__SECTION__:")) {
                String title = "• " + first.substring("__SECTION__:".length()).trim();

                TextView header = new TextView(requireContext());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                header.setLayoutParams(params);

                header.setText(title);
                header.setTypeface(header.getTypeface(), Typeface.BOLD);
                header.setTextColor(requireContext().getColor(R.color.window_text_color));
                // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to
                // avoid scaling it a second time.
                header.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.text_24));

                int padH = getResources().getDimensionPixelSize(R.dimen.space_24);
                int padTop = getResources().getDimensionPixelSize(R.dimen.space_12);
                int padBottom = getResources().getDimensionPixelSize(R.dimen.space_8);

                header.setPadding(padH, padTop, padH, padBottom);

                permissionContainer.addView(header);
                i += 1;              // section lines are standalone
                continue;
            }

            if (i + 1 >= permissionLines.length)
                break;

            // The container is passed only so the row gets matching layout params; addView below
            // attaches it.
            View row = rowInflater.inflate(R.layout.row_permission_layout, permissionContainer, false);

            TextView perm = row.findViewById(R.id.permissionTitle);
            TextView desc = row.findViewById(R.id.permissionDesc);

            String permRaw = permissionLines[i];
            // A null permission shows as empty text; otherwise quotes and "- " are stripped and
            // each ", " becomes a comma plus a line break, so a quoted "- A, B" shows as "A," over
            // "B".
            String permShow = (permRaw == null) ? "" :
                    permRaw.replace("\"", "")
                            .replace("- ", "")
                            .replace(", ", ",\n");

            String descStr = permissionLines[i + 1];

            perm.setText(permShow);
            desc.setText(descStr);

            permissionContainer.addView(row);
            i += 2;
        }

        return v;
    }

    @Override
    public final void onDestroyView() {

        // Dropping the reference lets the destroyed view be collected while the fragment instance
        // lives on.
        rootView = null;

        super.onDestroyView();
    }
}
