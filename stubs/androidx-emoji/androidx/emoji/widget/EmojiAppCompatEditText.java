// Stand-in for androidx.emoji:emoji-appcompat (androidx.emoji 1.x is not served by the registry):
// only the class the code names. Emoji rendering is handed on to AppCompatEditText, which
// processes emoji through the served androidx.emoji2 library.
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EmojiAppCompatEditText extends AppCompatEditText {
  public EmojiAppCompatEditText(Context context) {
    super(context);
  }

  public EmojiAppCompatEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
