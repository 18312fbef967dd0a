package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the tests read back from the host: the log, the evaluated scripts, static flags. */
public class Host {

    /** The messages logged under tag since the last events() call. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts evaluated since the last call; the log is cleared. */
    public static List<String> events() {
        // The bridge logs every script it evaluates under its own tag.
        List<String> scripts = logs(Cocos2dxJavascriptJavaBridge.TAG);
        // Clears every tag, so logs(tag) also reads only what came after the last events() call.
        ShadowLog.clear();
        return scripts;
    }

    public static String bud(String type, String kind, String msg) {
        // Parts are inserted unescaped, so callers pass them already escaped.
        return "__BudCall.adCall(\"" + type + "\",\"" + kind + "\",\"" + msg + "\")";
    }

    public static String gdt(String type, String kind, String msg) {
        return "__Gdt.adCall(\"" + type + "\",\"" + kind + "\",\"" + msg + "\")";
    }

    /** Sets a private static flag, as a fresh process would have it. */
    public static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        // Private fields need access opened; the null target works only for static fields.
        field.setAccessible(true);
        field.set(null, value);
    }
}
