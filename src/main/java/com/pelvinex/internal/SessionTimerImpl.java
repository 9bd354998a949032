/*
 * Runs a background daemon thread that polls every pollInterval milliseconds for idle and
 * session-age timeouts. On a timeout it ends the session through the attached ErrorDisplay, and
 * when a session is due it asks for a refresh. Callers report events through the SessionCallbacks
 * methods: start and pause record activity in lastCheckTime, reset stamps resetTime for signed-in
 * sessions, and expire stamps sessionStart for other sessions. On each pass, checkTimeouts picks
 * one of these timestamps by the checkout auth state and compares it with the current time, using
 * expiryTime to hold off repeat refreshes. A static list of live ticker ids lets start and cancel
 * stop an earlier ticker, which exits at its next loop check.
 */
package com.pelvinex.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Fields are shared between the caller's thread and the ticker thread; only expiryTime and
 * lastCheckTime are volatile.
 */
public final class SessionTimerImpl implements ErrorDisplay.SessionCallbacks {
    /**
     * Milliseconds of allowed inactivity, measured from lastCheckTime in isIdleExpired and from
     * sessionStart in isResetDue.
     */
    private final long idleTimeout;
    /**
     * Compared against idleTimeout in the constructor, where equal or larger values are rejected.
     */
    private final long minTimeout;
    /**
     * Set by expire and cleared by checkTimeouts on timeout; while null, isResetDue and
     * isSessionValid both return false.
     */
    private Long sessionStart;
    /**
     * Written by the ticker thread and cleared by reset and expire from the caller's
     * thread; null means no refresh is being held off.
     */
    private volatile Long expiryTime;
    /**
     * Set by reset and cleared when the idle timeout fires in the signed-in branch; while null,
     * isExpired returns false.
     */
    private Long resetTime;
    /**
     * Last recorded activity time, written by start, pause and checkTimeouts while the ticker
     * reads it.
     */
    private volatile long lastCheckTime;
    /**
     * Sleep between polling passes in run; it must not be negative, since Thread.sleep would throw
     * and end the ticker.
     */
    private final long pollInterval;
    /**
     * Milliseconds that a refresh is held off, added to the current time to form expiryTime.
     */
    private final long sessionLength;
    /**
     * Set only by attach; the ticker thread calls endSession and fetchSessionToken on it.
     */
    private ErrorDisplay sessionManager;
    /**
     * Current ticker thread, or null before start and after cancel.
     */
    private SessionTicker ticker;
    private static final byte[] encodedData = {1, -31, 46, -39, 1, 1, 1, 74, 11, -28, -1, 28, -3, -5, 10, -40, 52, -7, -6, 10,
            -12, 0, -41, -25, 55, -1, 28, -3, -5, 10, -77, 74, 11, -82, 70, 20, -7, -6, 10, -12, 0, 1, 79, 2, 9, -60, 0,
            -25, 22, 5, -7, 14, -81, 84, -13, 16, -83, 78, -39, 29, 18, -5, -2, -3, 15, 2, -33, 20, 2, 13, -12, 15, -10,
            -17, -1, 28, -3, -5, 10, -42, 31, 12, 1, -75, 85, -4, -78, 2, -18, 18, 3, 1, 70, 20, -7, -6, 10, 8, -88, 85,
            -10, 5, -7, -68, 74, 6, -77, 7, 31, -13, 14, -81, 84, -13, 15, 1, -9, 7, 0, -77, 85, -10, 5, -7, 11, 7, 0,
            -83, 78, 9, -1, 2, -83, 67, 4, -68, 72, 12, -12, -3, 20, -14, 14, -81, 85, -11, -6, 14, -77, 87, -1, -4, -3,
            -5, 10, -77, 83, -12, 2, 13, -12, 15, -10, -71, 78, -3, 6, -4, 5, 9, -7, -76, 74, 6, 7, -14, 14, 5, -20, 12,
            3, 1, 3, 15, 1, -30, 28, -3, -5, 10, -27, 20, 13, 5, -11, 10, -12, 15, -32, 20, 2, 13, -12, 15, -10, -71,
            14, -12, 85, -4, 1, -78, 84, -3, 1, 0, -77, 85, -4, -78, 85, -1, 8, -88, 66, 7, -5, 9, 6, -77, 1, 78, -39,
            29, 18, -5, -2, -3, 15, 2, -33, 20, 2, 13, -12, 15, -10, -17, -1, 28, -3, -5, 10, -42, 31, 12, 1, -49, -25,
            -12, 15, -13, 16, -50, 35, 1, 3, 15, 1, -30, 28, -3, -5, 10, -25, 22, 5, -7, 14, 0, -25, 22, 5, -7, 14, 3,
            1, 3, 15, 1, -30, 28, -3, -5, 10, -27, 20, 13, 5, -11, 10, -12, 15, -32, 20, 2, 13, -12, 15, -10, -41, -12,
            -16, 1, 1, 1, 73, -6, 19, -29, 31, -13, 14, -30, 19, 15, 1, -9, 7, 0, -40, 52, -7, -6, 10, -12, 0, -41, -25,
            2, -4, 2, 1, 1, 1, 87, -33, 28, -3, -5, 10, -27, 20, 13, 5, -11, 10, -12, 15, -32, 20, 2, 13, -12, 15, -10,
            -71, 14, -12, 85, -4, 1, -78, 84, -3, 1, 0, -77, 85, -4, -78, 85, -1, 8, -88, 66, 7, -5, 9, 6, -77, 1, 78,
            -39, 29, 18, -5, -2, -3, 15, 2, -33, 20, 2, 13, -12, 15, -10, -17, -1, 28, -3, -5, 10, -42, 31, 12, 1, -49,
            -25, 1, 1, 1, 87, -33, 28, -3, -5, 10, -27, 20, 13, 5, -11, 10, -12, 15, -32, 20, 2, 13, -12, 15, -10, -71,
            14, -12, 79, 2, -78, 87, -20, 12, -2, -4, -67, 87, -1, -4, -3, -5, 10, -77, 85, -4, -78, 83, -12, 2, 13,
            -12, 15, -10, -12, 15, -13, 16, -29, -1, 28, -3, -5, 10, -25, 22, 5, -7, 14};
    private static int keyMask = 186;
    // Ids of ticker threads that are still allowed to run
    private static List<Long> activeThreadIds = Collections.synchronizedList(new ArrayList<Long>());

    /**
     * All values are milliseconds, since they are compared with and added to
     * System.currentTimeMillis. An idleTimeout of 5000 with minTimeout 5000 throws
     * IllegalArgumentException; the other two values are not checked.
     */
    public SessionTimerImpl(long idleTimeout, long minTimeout, long pollInterval, long sessionLength) {
        if (idleTimeout <= minTimeout) {
            throw new IllegalArgumentException(decodeString((byte) -encodedData[185], (byte) encodedData[107], (short) 365));
        }
        this.idleTimeout = idleTimeout;
        this.minTimeout = minTimeout;
        this.pollInterval = pollInterval;
        this.sessionLength = sessionLength;
    }

    // Decodes an obfuscated string from encodedData
    private static String decodeString(int base, int lengthKey, short offsetKey) {
        byte[] data = encodedData;
        // Output length is 80 - lengthKey, so a lengthKey above 80 gives
        // NegativeArraySizeException and exactly 80 gives an empty array that fails at tmp[0].
        int sz = 80 - lengthKey;
        byte[] tmp = new byte[sz];
        // The first output byte is 115 - base; each following byte adds data[index] - 1 to the
        // previous one, with index starting at 473 - offsetKey and advancing once per byte.
        int num = 115 - base;
        int index = 473 - offsetKey;
        int pos = 0;
        // The loop reads sz - 1 table entries, so 473 - offsetKey + sz - 2 must stay inside
        // encodedData.
        while (true) {
            tmp[pos] = (byte) num;
            pos++;
            if (pos == sz) {
                break;
            }
            num = num + data[index] - 1;
            index++;
        }
        // The constructor that takes a high byte builds each char as (0 << 8) | (b & 0xff), so
        // bytes are read as 0 to 255; intern returns the canonical instance.
        return new String(tmp, 0).intern();
    }


    // Determine whether idle-session timeout has expired
    private boolean isIdleExpired(long now) {
        boolean expired = false;
        // Idle expiry is strict: with lastCheckTime 1000 and idleTimeout 30000 it is true from now
        // 31001, not at 31000.
        switch (lastCheckTime + idleTimeout < now ? 0 : 1) {
            case 0:
                expired = true;
                break;
            default:
                break;
        }

        byte tmpByteC = encodedData[16];
        byte byteB = encodedData[156];
        decodeString(byteB, (byte) (tmpByteC + 1), (short) (keyMask & 0x3E0));
        byte byteA = encodedData[156];
        decodeString(byteA, 0x3F, (short) 382);
        byte byteD = encodedData[57];
        byte byteC = encodedData[105];
        decodeString(byteC, byteD, (short) (0x120 | byteD));
        return expired;
    }

    // Determine whether more than the idle timeout has passed since the session start
    private boolean isResetDue(long now) {
        boolean expired = false;
        // Without a session start there is nothing to measure, so the result stays false.
        switch (sessionStart == null ? 46 : 29) {
            case 29:
                boolean idleTimeExceeded;
                // Measures age from sessionStart rather than from the last activity; with
                // sessionStart 0 and idleTimeout 30000 it becomes true at 30001.
                switch (now - sessionStart.longValue() > idleTimeout ? 1 : 0) {
                    case 0:
                        idleTimeExceeded = false;
                        break;
                    default:
                        idleTimeExceeded = true;
                        break;
                }
                if (idleTimeExceeded) {
                    byte byteA = encodedData[156];
                    decodeString(byteA, (byte) -encodedData[79], (short) 0x1D5);
                }
                expired = idleTimeExceeded;
                break;
            default:
                break;
        }
        return expired;
    }

    // Determine whether the started session is due for a refresh
    private boolean isSessionValid(long now) {
        boolean expired = false;
        switch (sessionStart == null ? 51 : 2) {
            case 2:
                // While a refresh is still held off (expiryTime in the future) the result is
                // false, so at most one refresh is requested per sessionLength window.
                if (expiryTime != null && expiryTime > now) {
                    StringBuilder logsFO = new StringBuilder();
                    byte s1O = encodedData[156];
                    byte s1B = encodedData[0];
                    logsFO.append(decodeString(s1O, s1B, (short) (s1B | 0x82))).append(new Date(expiryTime.longValue()))
                            .append(decodeString(encodedData[156], encodedData[7], (short) 432)).append(new Date(now));
                    break;
                }
                // A refresh is due timeoutMillis before the store's session timeout ends: with
                // sessionStart 0, a timeout of 600000 and timeoutMillis 60000 it is true from
                // 540000 on.
                switch (now >= sessionStart.longValue() + SessionStore.getSessionTimeout() - TimeoutConfig.timeoutMillis ? 38 : 14) {
                    case 14:
                        break;
                    default:
                        expired = true;
                        break;
                }
                break;
            default:
                byte s1 = encodedData[156];
                decodeString(s1, (byte) (keyMask & 95), (short) (encodedData[16] + 1));
                break;
        }
        return expired;
    }

    // Determine whether the session reset time is due for a refresh
    private boolean isExpired(long now) {
        boolean expired = false;
        // Both a recorded reset and a stored session key are needed; if either is missing the
        // method returns false.
        switch (resetTime == null || SessionStore.readSessionKey() == null ? 1 : 0) {
            case 1:
                break;
            default:
                if (expiryTime != null && expiryTime > now) {
                    StringBuilder expirationLogs = new StringBuilder();
                    byte s1 = encodedData[60];
                    byte s2 = encodedData[21];
                    expirationLogs.append(decodeString(s1, s2, (short) (0x125 | s2))).append(new Date(expiryTime.longValue()))
                            .append(decodeString(encodedData[156], encodedData[7], (short) 432)).append(new Date(now));
                    return expired;
                }
                // Uses the same lead time as isSessionValid, measured from resetTime; the
                // comparison is inclusive, so equality already counts as due.
                return now >= resetTime.longValue() + SessionStore.getSessionTimeout() - TimeoutConfig.timeoutMillis;
        }
        byte expiryLog1 = encodedData[60];
        StringBuilder logs = new StringBuilder();
        logs.append(decodeString(expiryLog1, (byte) (expiryLog1 | 0x21), (short) (keyMask + 2))).append(resetTime);
        return expired;
    }

    @Override
    public final void start() {
        byte updateCounter = encodedData[21];
        byte activeCallId = encodedData[83];
        decodeString(updateCounter, (byte) -activeCallId, (short) 0x182);
        // An existing ticker is unregistered first, so its loop exits at the next check and only
        // the new ticker stays registered for this timer; the old thread is not interrupted and
        // may still be inside a sleep or a pass.
        switch (ticker == null ? 73 : 29) {
            case 73:
                break;
            default:
                activeThreadIds.remove(Long.valueOf(ticker.getId()));
                this.ticker = null;
                break;
        }
        this.ticker = new SessionTicker();
        // lastCheckTime is set before the thread starts, so the first idle check measures from
        // this call and not from an older value.
        this.lastCheckTime = System.currentTimeMillis();
        this.ticker.start();
    }

    @Override
    public final void reset() {
        byte b = encodedData[0];
        decodeString(b, (byte) (b | 0x3a), (short) 214);
        // Starts the signed-in timing window and clears expiryTime, so isExpired can report a
        // refresh again.
        resetTime = System.currentTimeMillis();
        expiryTime = null;
    }

    @Override
    public final void attach(ErrorDisplay controller) {
        sessionManager = controller;
    }

    @Override
    public final boolean isRunning() {
        // Turns false as soon as cancel runs, even though the old thread may still be sleeping.
        return ticker != null && ticker.isAlive();
    }

    @Override
    public final void cancel() {
        decodeString(encodedData[21], (byte) -encodedData[171], (short) 134);
        // Unregisters rather than interrupts: the ticker stops after its current sleep, up to
        // pollInterval later, when run finds its id gone.
        switch (ticker != null ? 14 : 68) {
            case 68:
                break;
            default:
                activeThreadIds.remove(Long.valueOf(ticker.getId()));
                ticker = null;
                break;
        }
    }

    @Override
    public final void pause() {
        // Records activity: with idleTimeout 30000, a pause at 5000 moves idle expiry to after
        // 35000.
        lastCheckTime = System.currentTimeMillis();
    }

    @Override
    public final void expire() {
        decodeString(encodedData[0], 64, (short) encodedData[21]);
        // Starts the window used when the checkout session is not signed in, and clears expiryTime
        // so a refresh can be requested again.
        sessionStart = System.currentTimeMillis();
        expiryTime = null;
    }

    static void sync() {
    }

    // One polling pass of the ticker thread
    static void checkTimeouts(SessionTimerImpl timer) {
        decodeString(encodedData[134], encodedData[316], (short) 194);
        long now = System.currentTimeMillis();

        // Signed-in sessions are tracked from resetTime and refreshed through
        // ErrorDisplay.reset(); any other auth state is tracked from sessionStart and
        // refreshed by fetching a new session token.
        switch (CheckoutSession2.getSession().getAuthState() != CheckoutSession2.AuthState.UN_AUTHORIZED ? 51 : 64) {
            case 51:
                if (timer.isIdleExpired(now)) {
                    timer.resetTime = null;
                    // Restarting lastCheckTime keeps the idle check from firing on every pass, and
                    // clearing resetTime makes the isExpired check below return false.
                    timer.lastCheckTime = System.currentTimeMillis();
                    // sessionManager must be set through attach before the ticker
                    // runs; here it is dereferenced with no null check.
                    timer.sessionManager.endSession((String) null);
                    AnalyticsTracker2.sendEcommerceHit(AnalyticsAction.SESSION_EXPIRED);
                }
                if (timer.isExpired(now)) {
                    // Holds off further refreshes for sessionLength. With sessionLength 60000 at
                    // now 1000, isExpired stays false until 61000 or the next reset.
                    timer.expiryTime = Long.valueOf(timer.sessionLength + now);
                    ErrorDisplay.reset();
                }
                break;

            default:
                // Short-circuit: when isResetDue is true, isIdleExpired is not evaluated.
                if (timer.isResetDue(now) || timer.isIdleExpired(now)) {
                    // With sessionStart cleared, isResetDue and isSessionValid both stay false
                    // until expire runs again.
                    timer.sessionStart = null;
                    timer.lastCheckTime = System.currentTimeMillis();
                    timer.sessionManager.endSession((String) null);
                    AnalyticsTracker2.sendEcommerceHit(AnalyticsAction.SESSION_EXPIRED);
                }
                if (timer.isSessionValid(now)) {
                    // The hold-off is set before the token is requested, so isSessionValid stays
                    // false until sessionLength passes or expire clears it.
                    timer.expiryTime = Long.valueOf(timer.sessionLength + now);
                    StringBuilder process = new StringBuilder();
                    byte b = encodedData[134];
                    process.append(decodeString(b, (byte) (b | 0x22), (short) 427)).append(new Date(timer.expiryTime.longValue()));
                    timer.sessionManager.fetchSessionToken();
                }
                break;
        }
    }

    /**
     * Inner class, so owner can capture the enclosing timer; each instance is registered in
     * activeThreadIds when it is constructed, before start.
     */
    final class SessionTicker extends Thread {
        private static final byte[] tickerData = {119, 50, 13, 113, -20, -3, 9, -12, 83, -83, 13, -9, 14, 5, -2, 69, -69, -2,
                -4, 6, -9, 12, 4, 2, 0, 20, -16, -1, 12, -4, 8, -17, -13, 1, 11, -5, 2, 27, -20, -3, 9, -12, 31, -19,
                -9, 14, 5, -2, 69};
        private static int tickerMask = 116;
        private SessionTimerImpl owner;

        SessionTicker() {
            // The thread name ends with a random UUID, so each ticker gets a distinct name.
            super(decodeTickerString((byte) (tickerData[37] - 1), tickerData[34], (byte) (tickerMask & 0xA8)).intern() + UUID.randomUUID().toString());
            owner = SessionTimerImpl.this;
            // As a daemon, a running ticker does not keep the JVM alive.
            setDaemon(true);
            activeThreadIds.add(Long.valueOf(getId()));
        }

        // Decodes an obfuscated string from tickerData
        private static String decodeTickerString(byte base, int lengthKey, short offsetKey) {
            byte[] data = tickerData;
            // Produces lengthKey + 8 bytes; the first is 115 - offsetKey and each next one
            // subtracts data[index] - 1. Index is advanced before each read, so reading starts at
            // base + 5.
            int sz = lengthKey + 8;
            byte[] tmp = new byte[sz];
            int last = sz - 1;
            int index = base + 4;
            int num = 115 - offsetKey;
            int pos = 0;
            while (true) {
                tmp[pos] = (byte) num;
                if (pos == last) {
                    break;
                }
                pos++;
                index++;
                num = num - data[index] + 1;
            }
            return new String(tmp, 0);
        }

        @Override
        public final void run() {
            byte b = (byte) -tickerData[43];
            byte b1 = tickerData[24];
            decodeTickerString(b, b1, b1).intern();
            sync();

            // The loop ends only when the id check fails or an exception escapes checkTimeouts; an
            // exception leaves the id in activeThreadIds until start or cancel removes it.
            for (; ; ) {
                // Stop once this thread's id has been removed from the active list
                switch (activeThreadIds.contains(Long.valueOf(getId())) ? 0 : 1) {
                    case 1:
                        decodeTickerString(tickerData[27], tickerData[2], tickerData[42]).intern();
                        sync();
                        return;

                    default:
                }

                checkTimeouts(owner);

                try {
                    // An interrupt is swallowed and polling continues, so only removal from
                    // activeThreadIds stops the thread without an exception.
                    Thread.sleep(owner.pollInterval);
                } catch (InterruptedException ie) {
                }
            }
        }
    }
}
