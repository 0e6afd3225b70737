/*
 * Builds a wrapping row of small badge views, each with an optional icon and optional text, inside
 * a FlowLayout. Every public add method leads to one of two private methods: addBadgeRes takes the
 * icon from a drawable resource, and addBadgeUrl loads it from a web URL or an app file. Both
 * inflate the same badge layout, set the icon, pass the view to bindBadgeText for text, frame and
 * separator, and then append it. The only shared state is lastTextView, so the commas between
 * badges depend on the order in which badges are added.
 */
package de.elmenex.messeapp.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.squareup.picasso.Picasso;

import svgparser.SvgParser;

import de.elmenex.messeapp.core.tools.AppUtils;

import text.StringUtils;

import java.io.FileInputStream;
import java.io.IOException;

import org.apmem.tools.layouts.FlowLayout;

import app.res.LayoutIds;
import app.res.ViewIds;

public class BadgesLayout extends FlowLayout {

    /**
     * Text view of the most recent badge without a frame, or null after a framed badge; the next
     * unframed badge appends a comma to it.
     */
    private TextView lastTextView;

    public BadgesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addIconBadge(@DrawableRes int iconRes, @ColorInt int fontColor,
                             @ColorInt int backColor) {
        addBadgeRes(iconRes, null, 0, fontColor, backColor);
    }

    public void addTextBadge(String url, @ColorInt int fontColor,
                             @ColorInt int backColor) {
        addBadgeUrl(url, null, Color.WHITE, fontColor, backColor);
    }

    /**
     * Resolves the string resource through AppUtils before building the badge, so the text is
     * fixed at the time of the call.
     */
    public void addLocalizedBadge(@StringRes int text,
                                  @ColorInt int fontColor) {
        addBadge(AppUtils.getResourceString(text), fontColor);
    }

    public void addLocalizedColoredBadge(@StringRes int text, @ColorInt int fontColor,
                                  @ColorInt int borderColor, @ColorInt int backColor) {
        addColoredBadge(AppUtils.getResourceString(text), fontColor, borderColor, backColor);
    }

    /**
     * Passes zero as border and background colour, which makes bindBadgeText treat the badge as
     * unframed and chain it into the comma-separated run.
     */
    public void addBadge(String title,
                         @ColorInt int backColor) {
        addColoredBadge(title, backColor, 0, 0);
    }


    /**
     * Icon resource 0 hides the icon view, so the badge shows text only.
     */
    public void addColoredBadge(String title, @ColorInt int fontColor,
                         @ColorInt int borderColor, @ColorInt int backColor) {
        addBadgeRes(0,  title,
                 fontColor, borderColor, backColor);
    }

    /**
     * Inflates with this layout as parent so the badge gets FlowLayout layout params, but does not
     * attach it; the explicit addView at the end appends it once, after icon and text are bound.
     */
    private void addBadgeRes(@DrawableRes int iconRes, String title,
                             @ColorInt int fontColor, @ColorInt int borderColor,
                             @ColorInt int backColor) {
        // inflate view
        View v = LayoutInflater.from(getContext()).inflate(LayoutIds.view_s_training_card_badge, this, false);
        setIconRes(iconRes, v);

        bindBadgeText(title, fontColor, borderColor, backColor, v);

        // add view
        addView(v);

    }


    /**
     * Same steps as addBadgeRes, except that the icon comes from loadIcon, where a Picasso load
     * may finish after the badge has already been added.
     */
    private void addBadgeUrl(String url, String title,
                             @ColorInt int fontColor, @ColorInt int borderColor,
                             @ColorInt int backColor) {
        // inflate view
        View v = LayoutInflater.from(getContext()).inflate(LayoutIds.view_s_training_card_badge, this, false);
        loadIcon(url, v);

        bindBadgeText(title, fontColor, borderColor, backColor, v);

        // add view
        addView(v);

    }

    /**
     * A null title hides the text view. The colour pair decides framing: a border or background
     * colour other than 0 gets a rounded frame, while both at 0 leave the badge unframed with its
     * padding cleared.
     */
    private void bindBadgeText(String title, @ColorInt int fontColor, @ColorInt int borderColor, @ColorInt int backColor, View v) {
        TextView text = v.findViewById(ViewIds.badge_text);


        if (title == null) {
            text.setVisibility(GONE);
        } else {
            text.setText(title);
            text.setTextColor(fontColor);
            text.setVisibility(VISIBLE);
        }

        // A colour int of 0 is fully transparent, so it doubles here as no colour; a request for a
        // transparent frame is handled as unframed.
        if (borderColor != 0 || backColor != 0) {
            applyRoundedBackground(v, backColor, borderColor);
        } else {
            // Clears the padding from the inflated layout so unframed badges sit close together,
            // like words in a list.
            v.setPadding(0, 0, 0, 0);
        }

        // handle separation
        boolean noBorder = borderColor == 0 && backColor == 0;
        // Example: addBadge("A"), addBadge("B"), then a framed addColoredBadge("C", ...) gives
        // "A,", "B" and "C". B gets no comma because the framed C resets lastTextView instead of
        // extending the run.
        if (noBorder) {
            if (lastTextView != null) {
                lastTextView.setText(lastTextView.getText() + ",");
            }
            lastTextView = text;
        } else {
            lastTextView = null;
        }
    }


    private void applyRoundedBackground(View view, @ColorInt int backColor, @ColorInt int borderColor) {
        // GradientDrawable takes pixels: the stroke is 1 dp converted to pixels, while the radius
        // of 5 is used as pixels as given.
        int width = AppUtils.dpToPx(1.0F);
        float radius = 5;

        // Eight values are the x and y radius for each of the four corners, all equal here.
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius,};

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(radii);
        shape.setColor(backColor);
        // A border colour of 0 draws the stroke transparent, leaving only the fill visible.
        shape.setStroke(width, borderColor);

        view.setBackground(shape);
    }

    /**
     * Sets the icon res
     *
     * @param iconRes   The icon source
     */
    private void setIconRes(@DrawableRes int iconRes, View v) {

        ImageView badgeIcon = v.findViewById(ViewIds.badgeIcon);

        // Resource id 0 means no icon; GONE removes the icon from layout instead of leaving an
        // empty gap.
        if (iconRes == 0) {
            badgeIcon.setVisibility(View.GONE);
        } else {
            badgeIcon.setImageResource(iconRes);
            badgeIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the icon from the specified url
     *
     * @param iconUrl   The url of the icon source
     */
    private void loadIcon(String iconUrl, View v) {
        ImageView badgeIcon = v.findViewById(ViewIds.badgeIcon);

        // Branches are tested in order. An empty value hides the icon. Any string starting with
        // http, including a remote SVG, goes to Picasso. Other names ending in svg are read from
        // the local files path. Everything else is loaded relative to the files URL.
        if (StringUtils.isEmpty(iconUrl)) {
            badgeIcon.setVisibility(View.GONE);
        } else if(iconUrl.startsWith("http")){
            // fit() delays the request until the ImageView has a size and resizes the image to it;
            // this branch leaves the visibility as the layout set it.
            Picasso.get()
                    .load(iconUrl)
                    .fit()
                    .into(badgeIcon);
        } else if (iconUrl.endsWith("svg")) {
            // The icon name is appended directly to the files path, with no separator added here.
            String filePath = AppUtils.getFilesPath()+iconUrl;
            Log.d("BadgesLayout", "SVG file path: " + filePath);
            // try-with-resources closes the stream on every path. Parse and render failures are
            // only logged, which leaves the icon view's visibility unchanged.
            try (FileInputStream stream = new FileInputStream(filePath)) {
                SvgParser parser = SvgParser.parse(stream, null);
                if (parser != null) {
                    Picture picture = parser.getPicture();
                    if (picture != null) {
                        PictureDrawable drawable = new PictureDrawable(picture);
                        // The picture drawable is drawn on a software layer, since replaying a
                        // Picture is not supported by hardware acceleration on older Android
                        // versions.
                        badgeIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        badgeIcon.setImageDrawable(drawable);
                        badgeIcon.setVisibility(View.VISIBLE);
                    } else {
                        Log.w("BadgesLayout", "SVG rendering failed for: " + iconUrl);
                    }
                } else {
                    Log.w("BadgesLayout", "SVG parsing failed for: " + iconUrl);
                }
            } catch (IOException e) {
                Log.e("BadgesLayout", "Error reading SVG file: " + iconUrl, e);
            } catch (Exception e) {
                Log.e("BadgesLayout", "Unexpected error: " + e.getMessage(), e);
            }
        } else {
            // Relative names are appended directly to AppUtils.getFilesUrl(), with no separator
            // added here.
            Picasso.get()
                    .load(AppUtils.getFilesUrl()+iconUrl)
                    .fit()
                    .into(badgeIcon);
            badgeIcon.setVisibility(View.VISIBLE);
        }
    }



}
