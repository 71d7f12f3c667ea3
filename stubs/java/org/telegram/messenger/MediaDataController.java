/** Stand-in for the base app's MediaDataController: message entities from the links in a text. */
package org.telegram.messenger;

import android.text.Spanned;
import android.text.style.URLSpan;

import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

public class MediaDataController extends BaseController {

    private static final MediaDataController[] Instance = new MediaDataController[UserConfig.MAX_ACCOUNT_COUNT];

    public static MediaDataController getInstance(int num) {
        num = UserConfig.account(num);
        MediaDataController localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (MediaDataController.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new MediaDataController(num);
                }
            }
        }
        return localInstance;
    }

    public MediaDataController(int num) {
        super(num);
    }

    /** A text-url entity for each URLSpan of message[0]; null when the text has none. */
    public ArrayList<TLRPC.MessageEntity> getEntities(CharSequence[] message, boolean allowStrike) {
        // Unlike the Telegram app, whose getEntities also turns markdown and other styled spans
        // into entities and honours allowStrike, this stub ignores allowStrike and only maps
        // URLSpan links.
        if (message == null || message.length == 0 || !(message[0] instanceof Spanned)) {
            return null;
        }
        Spanned spanned = (Spanned) message[0];
        URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        if (spans == null || spans.length == 0) {
            return null;
        }
        ArrayList<TLRPC.MessageEntity> entities = new ArrayList<>();
        for (URLSpan span : spans) {
            TLRPC.TL_messageEntityTextUrl entity = new TLRPC.TL_messageEntityTextUrl();
            entity.offset = spanned.getSpanStart(span);
            entity.length = spanned.getSpanEnd(span) - entity.offset;
            entity.url = span.getURL();
            entities.add(entity);
        }
        return entities;
    }
}
