/** Stand-in for the base app's AvatarDrawable: a coloured circle with the initials of a user or chat. */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.telegram.tgnet.TLRPC;

public class AvatarDrawable extends Drawable {

    private static final int[] COLORS = {0xffe56555, 0xfff28c48, 0xff8e85ee, 0xff76c84d, 0xff5fbed5, 0xff549cdd, 0xfff2749a};

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String initials = "";

    public AvatarDrawable(TLRPC.User user) {
        if (user != null) {
            setInfo(user.id, user.first_name, user.last_name);
        } else {
            setInfo(0, null, null);
        }
    }

    public AvatarDrawable(TLRPC.Chat chat) {
        if (chat != null) {
            setInfo(chat.id, chat.title, null);
        } else {
            setInfo(0, null, null);
        }
    }

    private void setInfo(int id, String first, String last) {
        circlePaint.setColor(COLORS[Math.abs(id) % COLORS.length]);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
        StringBuilder sb = new StringBuilder();
        // A chat title gives only its first letter here ("Foo Bar" gives "F"), whereas the real
        // AvatarDrawable also takes the first letter of the title's last word when there is no
        // last name ("FB").
        if (first != null && first.trim().length() > 0) {
            sb.appendCodePoint(first.trim().codePointAt(0));
        }
        if (last != null && last.trim().length() > 0) {
            sb.appendCodePoint(last.trim().codePointAt(0));
        }
        initials = sb.toString().toUpperCase();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height());
        if (size <= 0) {
            return;
        }
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), size / 2f, circlePaint);
        textPaint.setTextSize(size * 0.4f);
        float y = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(initials, b.exactCenterX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
