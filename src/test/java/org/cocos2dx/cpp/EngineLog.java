package org.cocos2dx.cpp;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the native methods that Cocos2dxAdapter reached, read from the errors it logs. */
public class EngineLog {
    public static List<String> nativeCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameSDKCocosAdapter")) {
            if (item.throwable instanceof UnsatisfiedLinkError && item.msg.endsWith(" error")) {
                calls.add(item.msg.substring(0, item.msg.length() - " error".length()));
            }
        }
        return calls;
    }
}
