// Stand-in for the Android App Rating library (not served by Maven): an android.app.Dialog built in code.
package com.stepstone.apprating;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * Five stars with the note of the chosen rating under them, the title, the description, an
 * optional comment field and up to three buttons. No host activity takes the rating, so every
 * button closes the dialog. The colours are colour resource ids, as the Builder is given them.
 */
public class AppRatingDialog extends Dialog {

    private AppRatingDialog(Context context, final Builder b) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = text(context, b.title, b.titleTextColor);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView description = text(context, b.description, b.descriptionTextColor);
        description.setPadding(0, pad / 2, 0, pad / 2);
        final TextView note = text(context, null, b.noteDescriptionTextColor);
        RatingBar stars = new RatingBar(context);
        // Always five stars: this Builder has no setter for the star count, where the library's
        // setNumberOfStars sets it.
        stars.setNumStars(5);
        stars.setStepSize(1);
        if (b.starColor != 0) {
            stars.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(context, b.starColor)));
        }
        stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                int i = (int) rating;
                note.setText(b.noteDescriptions != null && i > 0 && i <= b.noteDescriptions.size()
                        ? b.noteDescriptions.get(i - 1) : "");
            }
        });
        stars.setRating(b.defaultRating);
        root.addView(title);
        root.addView(description);
        root.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(note);

        if (b.commentInputEnabled) {
            EditText comment = new EditText(context);
            comment.setHint(b.hint);
            if (b.hintTextColor != 0) {
                comment.setHintTextColor(ContextCompat.getColor(context, b.hintTextColor));
            }
            if (b.commentTextColor != 0) {
                comment.setTextColor(ContextCompat.getColor(context, b.commentTextColor));
            }
            if (b.commentBackgroundColor != 0) {
                comment.setBackgroundColor(ContextCompat.getColor(context, b.commentBackgroundColor));
            }
            comment.setMinLines(3);
            root.addView(comment);
        }

        LinearLayout buttons = new LinearLayout(context);
        for (String label : new String[]{b.neutralButtonText, b.negativeButtonText, b.positiveButtonText}) {
            if (label != null) {
                Button button = new Button(context);
                button.setText(label);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        root.addView(buttons);
        setContentView(root);

        if (b.windowAnimation != 0) {
            getWindow().setWindowAnimations(b.windowAnimation);
        }
        setCancelable(b.cancelable);
        setCanceledOnTouchOutside(b.canceledOnTouchOutside);
    }

    private static TextView text(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        if (color != 0) {
            view.setTextColor(ContextCompat.getColor(context, color));
        }
        return view;
    }

    public static class Builder {
        private String positiveButtonText;
        private String negativeButtonText;
        private String neutralButtonText;
        private List<String> noteDescriptions;
        private int defaultRating;
        private String title;
        private String description;
        private boolean commentInputEnabled;
        private int starColor;
        private int noteDescriptionTextColor;
        private int titleTextColor;
        private int descriptionTextColor;
        private String hint;
        private int hintTextColor;
        private int commentTextColor;
        private int commentBackgroundColor;
        private int windowAnimation;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder setPositiveButtonText(String text) {
            positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            negativeButtonText = text;
            return this;
        }

        public Builder setNeutralButtonText(String text) {
            neutralButtonText = text;
            return this;
        }

        public Builder setNoteDescriptions(List<String> notes) {
            noteDescriptions = notes;
            return this;
        }

        public Builder setDefaultRating(int rating) {
            defaultRating = rating;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCommentInputEnabled(boolean enabled) {
            commentInputEnabled = enabled;
            return this;
        }

        public Builder setStarColor(int color) {
            starColor = color;
            return this;
        }

        public Builder setNoteDescriptionTextColor(int color) {
            noteDescriptionTextColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public Builder setDescriptionTextColor(int color) {
            descriptionTextColor = color;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setHintTextColor(int color) {
            hintTextColor = color;
            return this;
        }

        public Builder setCommentTextColor(int color) {
            commentTextColor = color;
            return this;
        }

        public Builder setCommentBackgroundColor(int color) {
            commentBackgroundColor = color;
            return this;
        }

        public Builder setWindowAnimation(int animation) {
            windowAnimation = animation;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * The activity serves only as the Context here, and the result is a plain Dialog that its
         * caller shows. The library instead shows its dialog through the activity's fragment
         * manager. So a dialog left open here is not recreated when the activity is, for example
         * after a rotation.
         */
        public AppRatingDialog create(FragmentActivity activity) {
            return new AppRatingDialog(activity, this);
        }
    }
}
