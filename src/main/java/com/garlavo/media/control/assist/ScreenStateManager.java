/*
 * Answers whether the screen is on or unlocked through PowerManager and KeyguardManager, which a
 * singleton holds from the application context. ScreenStateReceiver maps the user-present,
 * screen-on and screen-off broadcasts onto a single onScreenStateChanged(boolean) callback. It
 * reports screen-on only when the keyguard is not restricting input, and it needs the singleton to
 * exist when a broadcast arrives.
 */
package com.garlavo.media.control.assist;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public final class ScreenStateManager {

    private static ScreenStateManager instance;

    private final Context appContext;

    private final PowerManager powerManager;
    private final KeyguardManager keyguardManager;

    /**
     * 创建一个实例。
     *
     * @param context 上下文
     */
    public static void createInstance(Context context) {
        if (instance == null)
            instance = new ScreenStateManager(context);
    }

    /**
     * 获取一个实例。在使用前，须调用 {@link #createInstance(Context)} 创建一个实例。
     *
     * @return 相关操作的封装类
     */
    public static ScreenStateManager getInstance() {
        final ScreenStateManager instance = ScreenStateManager.instance;
        if (instance != null)
            return instance;
        else
            throw new IllegalStateException("Please create an instance first.");
    }

    private ScreenStateManager(Context context) {
        this.appContext = context.getApplicationContext();
        powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public void registerScreenStateReceiver(ScreenStateReceiver receiver) {
        IntentFilter filter = ScreenStateReceiver.generateIntentFilter();
        // Registered on the application context, and unregisterScreenStateReceiver uses that same
        // context.
        appContext.registerReceiver(receiver, filter);
    }

    public void unregisterScreenStateReceiver(ScreenStateReceiver receiver) {
        appContext.unregisterReceiver(receiver);
    }

    /**
     * 检测屏幕是否点亮。
     *
     * @param considerLock 为true时，屏幕点亮或未处于锁屏状态时均返回true；为false时，只看屏幕是否点亮。
     * @return 若屏幕视为点亮，则返回true，否则，返回false。
     */
    public boolean isScreenOn(boolean considerLock) {
        // A missing PowerManager counts as screen off.
        final boolean screenOn = powerManager != null && powerManager.isScreenOn();
        return !considerLock ? screenOn : (screenOn || isKeyguardUnlocked());
    }

    boolean isKeyguardUnlocked() {
        // A missing KeyguardManager counts as unlocked.
        return keyguardManager == null || !keyguardManager.inKeyguardRestrictedInputMode();
    }

    public static abstract class ScreenStateReceiver extends BroadcastReceiver {

        public static IntentFilter generateIntentFilter() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            return filter;
        }

        public abstract void onScreenStateChanged(boolean screenOn);

        @Override
        public final void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A screen turned on behind the lock screen reports nothing until ACTION_USER_PRESENT
            // after unlock, so listeners may see true more than once in a row.
            if (Intent.ACTION_USER_PRESENT.equals(action))
                onScreenStateChanged(true);
            else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // Needs createInstance to have run, or getInstance throws; registering through
                // registerScreenStateReceiver means an instance already exists.
                if (ScreenStateManager.getInstance().isKeyguardUnlocked())
                    onScreenStateChanged(true);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action))
                onScreenStateChanged(false);
        }
    }
}
