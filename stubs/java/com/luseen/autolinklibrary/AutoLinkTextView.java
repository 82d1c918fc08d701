// Stand-in for AutoLinkTextView (not served by the Maven registry): a TextView that turns URLs, phone
// numbers, e-mail addresses, #hashtags and @mentions into clickable spans reported to one listener.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In this stub, setAutoLinkText scans the text once for each enabled kind, in PRIORITY order, and
 * skips any match that overlaps a span already taken. It also skips phone matches with fewer than
 * seven digits. Each match it keeps gets a LinkSpan that sends its kind and matched text to the
 * listener.
 */
public class AutoLinkTextView extends AppCompatTextView {

    // Earlier kinds win where matches overlap (an e-mail's domain is not also a URL, digits in a URL are not a phone).
    private static final AutoLinkMode[] PRIORITY = {AutoLinkMode.MODE_EMAIL, AutoLinkMode.MODE_URL,
            AutoLinkMode.MODE_PHONE, AutoLinkMode.MODE_MENTION, AutoLinkMode.MODE_HASHTAG};
    private static final Pattern HASHTAG = Pattern.compile("(?<![\\w#])#[\\p{L}\\p{N}_]+");
    private static final Pattern MENTION = Pattern.compile("(?<![\\w@])@[\\p{L}\\p{N}_]+");
    private static final int MIN_PHONE_DIGITS = 7;

    private final Set<AutoLinkMode> modes = EnumSet.noneOf(AutoLinkMode.class);
    private AutoLinkOnClickListener listener;
    private Integer urlModeColor;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        for (AutoLinkMode mode : autoLinkModes) {
            modes.add(mode);
        }
    }

    public void setUrlModeColor(int color) {
        urlModeColor = color;
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        this.listener = listener;
    }

    public void setAutoLinkText(String text) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        List<int[]> taken = new ArrayList<>();
        for (AutoLinkMode mode : PRIORITY) {
            if (!modes.contains(mode)) {
                continue;
            }
            Matcher m = pattern(mode).matcher(text);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                if (end <= start || overlaps(taken, start, end)
                        || (mode == AutoLinkMode.MODE_PHONE && digits(m.group()) < MIN_PHONE_DIGITS)) {
                    continue;
                }
                taken.add(new int[]{start, end});
                spannable.setSpan(new LinkSpan(mode, m.group()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    private static Pattern pattern(AutoLinkMode mode) {
        switch (mode) {
            case MODE_URL:
                return Patterns.WEB_URL;
            case MODE_PHONE:
                return Patterns.PHONE;
            case MODE_EMAIL:
                return Patterns.EMAIL_ADDRESS;
            case MODE_MENTION:
                return MENTION;
            default:
                return HASHTAG;
        }
    }

    // URLs in the colour set for them; everything else (and URLs by default) in the view's link colour.
    private int color(AutoLinkMode mode) {
        if (mode == AutoLinkMode.MODE_URL && urlModeColor != null) {
            return urlModeColor;
        }
        return getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : Color.BLUE;
    }

    private static boolean overlaps(List<int[]> taken, int start, int end) {
        for (int[] range : taken) {
            if (start < range[1] && end > range[0]) {
                return true;
            }
        }
        return false;
    }

    private static int digits(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                n++;
            }
        }
        return n;
    }

    private class LinkSpan extends ClickableSpan {
        private final AutoLinkMode mode;
        private final String matchedText;

        LinkSpan(AutoLinkMode mode, String matchedText) {
            this.mode = mode;
            this.matchedText = matchedText;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onAutoLinkTextClick(mode, matchedText);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color(mode));
            ds.setUnderlineText(false);
        }
    }
}
