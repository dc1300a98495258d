/*
 * A four-slot code entry view: an EditText receives typed or pasted text. Each change is copied
 * into a StringBuffer capped at four characters, shown one character per TextView, and then
 * cleared from the field. The delete key removes the last buffered character. After every change
 * the border of the first empty slot is selected and blinks, and an optional listener receives the
 * current code and whether all four slots are filled.
 */
package cool.timo.android.inner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cool.timo.android.R;

public class CaptchaInputView extends RelativeLayout {
    /**
     * The buffer holds the entered code; the EditText is only a transient inbox that is emptied
     * after each change.
     */
    private final StringBuffer stringBuffer = new StringBuffer();
    public EditText inputCaptchaEt;
    private InputCodeChangedListener inputCodeChangedListener;
    /**
     * Set to the buffer length after each insert and decremented on each delete; onKeyDelete uses
     * it as the end index of the character to remove, and treats zero as a special case.
     */
    private int count = 4;
    private String inputContent;
    View[] borderViews;
    TextView[] captchaTestViews;

    public CaptchaInputView(Context context) {
        this(context, null);
    }

    public CaptchaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CaptchaInputView);
        // If attribute index 0 equals 1, the password layout is used; when the attribute is absent
        // it defaults to 0, so the captcha layout is used.
        if (typedArray.getInt(0, 0) == 1) {
            inflate(context, R.layout.view_password_input, this);
        } else {
            inflate(context, R.layout.view_captcha_input, this);
        }
        typedArray.recycle();

        // Both layouts must provide these ids; index i in each array is slot i.
        borderViews = new View[]{findViewById(R.id.input_captcha_border_view1), findViewById(R.id.input_captcha_border_view2), findViewById(R.id.input_captcha_border_view3), findViewById(R.id.input_captcha_border_view4)};
        captchaTestViews = new TextView[]{findViewById(R.id.input_captcha_tv1), findViewById(R.id.input_captcha_tv2), findViewById(R.id.input_captcha_tv3), findViewById(R.id.input_captcha_tv4)};

        inputCaptchaEt = findViewById(R.id.input_captcha_et);
        inputCaptchaEt.setFocusable(true);
        inputCaptchaEt.setFocusableInTouchMode(true);
        inputCaptchaEt.requestFocus();
        setListener();
        resetStrokeViewSelected();
    }

    private void setListener() {
        inputCaptchaEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
                try {
                    if (!s.toString().equals("")) {
                        // With four characters already buffered, new input is dropped. The
                        // setText("") call re-enters onTextChanged with empty text, which the
                        // outer check ignores.
                        if (stringBuffer.length() > 3) {
                            inputCaptchaEt.setText("");
                            return;
                        }

                        String text = s.toString();
                        if (text.length() == 1) {
                            stringBuffer.append(text);
                        } else {
                            // Pasted text fills only the free slots, taken from its start. For
                            // example, pasting "123456" into an empty buffer gives remaining 4 and
                            // appends "1234".
                            int remaining = 4 - stringBuffer.length();
                            for (int k = 0; k < remaining && k < text.length(); k++) {
                                stringBuffer.append(text.charAt(k));
                            }
                        }
                        // Emptying the field means each later keystroke arrives as a single
                        // character.
                        inputCaptchaEt.setText("");
                        count = stringBuffer.length();
                        inputContent = stringBuffer.toString();
                        for (int i = 0; i < stringBuffer.length(); i++) {
                            captchaTestViews[i].setText(String.valueOf(inputContent.charAt(i)));
                        }
                        resetStrokeViewSelected();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The field is kept empty, so a deletion produces no text change and must be caught as a
        // key press; returning true consumes it.
        inputCaptchaEt.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                onKeyDelete();
                return true;
            }
            return false;
        });
    }

    public void setText(String code) {
        // The setText call below triggers onTextChanged, which appends to any characters already
        // buffered, up to the free room.
        if (code.length() > 4) {
            code = code.substring(0, 4);
        }
        inputCaptchaEt.setText(code);
    }


    private void resetStrokeViewSelected() {
        // Only the first empty slot is selected and blinks
        boolean found = false;
        for (int i = 0; i < 4; i++) {
            boolean selected;
            // For example, a buffer length of 2 selects slot 2 only; a length of 4 selects no
            // slot.
            if (i >= stringBuffer.length() && !found) {
                selected = true;
                found = true;
            } else {
                selected = false;
            }
            borderViews[i].setSelected(selected);
            borderViews[i].clearAnimation();
            if (selected) {
                // The border fades from opaque to transparent over 600 ms and reverses, repeating
                // indefinitely.
                AlphaAnimation alphaAnimation = new AlphaAnimation( 1.0f, 0.0f);
                alphaAnimation.setInterpolator(new DecelerateInterpolator());
                alphaAnimation.setDuration(600);
                alphaAnimation.setRepeatCount(-1);
                alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
                alphaAnimation.startNow();
                borderViews[i].setAnimation(alphaAnimation);
            }
        }
        // During construction no listener is set yet, so the first refresh notifies nobody.
        if (inputCodeChangedListener != null)
            inputCodeChangedListener.inputCodeChanged(stringBuffer.toString(), isInputCompleted());
    }

    public boolean onKeyDelete() {
        // When count is zero, it is reset to 4 and true is returned without deleting anything.
        if (count == 0) {
            count = 4;
            return true;
        }
        try {
            if (stringBuffer.length() > 0) {
                // The index of the last filled slot, whose TextView is cleared below.
                int oldStringLength = stringBuffer.length() - 1;
                // After inserts, count equals the buffer length, so the last character is removed:
                // "123" with count 3 becomes "12" with count 2.
                stringBuffer.delete(count - 1, count);
                count--;
                inputContent = stringBuffer.toString();
                captchaTestViews[oldStringLength].setText("");

                resetStrokeViewSelected();
            }
        } catch (Exception e) {
            // Any exception falls back to wiping all input.
            clearEditText();
        }

        return false;
    }

    public void clearEditText() {
        // Empties the buffer and every slot, then refreshes the borders, which also notifies the
        // listener.
        stringBuffer.delete(0, stringBuffer.length());
        inputContent = stringBuffer.toString();
        for (int i = 0; i < captchaTestViews.length; i++) captchaTestViews[i].setText("");
        resetStrokeViewSelected();
    }

    public void setInputCodeChangedListener(InputCodeChangedListener inputCodeChangedListener) {
        this.inputCodeChangedListener = inputCodeChangedListener;
    }

    public boolean isInputCompleted() {
        return stringBuffer.length() == 4;
    }

    public String getVerificationCode() {
        return stringBuffer.toString();
    }

    public interface InputCodeChangedListener {
        void inputCodeChanged(String currentInputCode, boolean isInputCompleted);
    }
}
