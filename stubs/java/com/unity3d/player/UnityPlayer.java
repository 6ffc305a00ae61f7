// Stand-in for Unity's UnityPlayer: the engine's view (an empty FrameLayout, no engine runs) and the entry of messages to the game's C# side.
package com.unity3d.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the game, in order: {gameObject, method, arg}. */
    public static final List<String[]> messages = new CopyOnWriteArrayList<String[]>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public View getView() {
        return this;
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        messages.add(new String[]{gameObject, method, arg});
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + arg);
    }
}
