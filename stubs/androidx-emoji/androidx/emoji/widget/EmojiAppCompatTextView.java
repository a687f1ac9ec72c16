// Stand-in for androidx.emoji:emoji-appcompat (androidx.emoji 1.x is not served by the registry):
// only the class the code names. Emoji rendering is handed on to AppCompatTextView, which
// processes emoji through the served androidx.emoji2 library.
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiAppCompatTextView extends AppCompatTextView {
  public EmojiAppCompatTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
