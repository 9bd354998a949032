/*
 * Formats a card-style character string for display and works out how far a cursor should move
 * while such a string is edited. maskAccountNumber walks the input once, turning leading
 * characters into U+2022 bullets and inserting spaces. groupIntoBlocks does the same grouping
 * without masking, and validateLength returns +1, -1 or 0 for an edit at a group boundary. A
 * boolean argument on each method picks one of two layouts: groups of four, or spaces after the
 * 4th and 10th characters (4-6-rest) for the first two methods and boundaries at 11 and 12 for
 * validateLength. All three methods read and rewrite the static counters phase and nextPhase, but
 * every parity test on them only chooses between branches that reach the same result, so the
 * output never depends on earlier calls or on call order.
 */
package com.pelvinex.checkout.utils;

/**
 * Has only static members, so callers use it without an instance; the two counters below are the
 * only state and are shared by every call of every method.
 */
public final class MaskUtils {
    // Counters that drive the interleaved parity branches below.
    private static int phase = 0;
    /**
     * Starts at 1 and is only ever assigned (phase + a positive constant) % 128, so like phase it
     * stays between 0 and 127. The two counters update each other in turn, so every call leaves
     * both changed for the next call. Only their parity is ever tested.
     */
    private static int nextPhase = 1;

    /**
     * Replaces the leading characters with bullets and inserts spaces: every four
     * characters, or after the 4th and 10th character when processedData is set.
     */
    public static String maskAccountNumber(String param, boolean processedData) {
        // Builds the output one character at a time, and each step reassigns it from previous plus
        // one character. It is returned as-is, so an empty param yields "" on every path.
        String str = "";
        // Read once and compared against the index on every step. A null param fails here with a
        // NullPointerException before any output is built.
        int length = param.length();
        // processedData false selects case 1: spaces after every 4th character, with a
        // 12-character mask threshold. True selects the default arm: spaces after index 3 and
        // index 9, with an 11-character threshold. Every exit from case 1 is a break done or a
        // continue inside its own loops, so it never falls through into the default arm.
        done: switch (!processedData ? 1 : 0) {
            case 1:
                {
                    // Both parity arms start the scan the same way. The odd arm sets mode 0 with
                    // restartIndex 0, so the restart step at the bottom of scan ends the method on
                    // empty input and otherwise sets index 0 and previous "". The even arm makes
                    // that empty check itself and sets the same values directly.
                    int seed = phase + 63;
                    nextPhase = seed % 128;
                    int index = 0;
                    int restartIndex = 0;
                    String previous = null;
                    int mode;
                    switch (seed % 2 != 0 ? 1 : 0) {
                        case 1:
                            restartIndex = 0;
                            mode = 0;
                            break;
                        default:
                            switch (length <= 0 ? 84 : 51) {
                                case 84:
                                    break done;
                                default:
                                    previous = "";
                                    index = 0;
                                    mode = 1;
                                    break;
                            }
                            break;
                    }
                    // Runs once per character. Mode 1 handles param.charAt(index), and mode 0 is a
                    // resume step that copies restartIndex into index and str into previous before
                    // going back to mode 1. The only ways out are break done, which then returns
                    // str.
                    scan: while (true) {
                        if (mode != 0) {
                            int pick = 0;
                            int lane;
                            // Chooses the masking rule from the total length, and the choice is
                            // the same for every character of one call. With more than 12
                            // characters, pick 53 bullets indices 0 to 11 and shows the rest. With
                            // 12 or fewer, pick 71 bullets everything except the last character.
                            // For example, "1234567890123456" gives "•••• •••• •••• 3456".
                            if (length > 12) {
                                lane = 0;
                            } else {
                                pick = 71;
                                lane = 1;
                            }
                            while (true) {
                                if (lane != 0) {
                                    // Three landing points for the jumps below. Leaving
                                    // beforeLastCheck runs the last-character test at 157. Leaving
                                    // beforeSpace appends a space. Leaving beforeAdvance goes
                                    // straight to index++ with no space.
                                    beforeAdvance: {
                                        beforeSpace: {
                                            beforeLastCheck: {
                                                choose: switch (pick) {
                                                    // Used only when length is over 12: indices 0 to 11
                                                    // become bullets and later indices keep their
                                                    // original character.
                                                    case 53:
                                                        // Builds on previous rather than str, so each step
                                                        // adds exactly one character to what the last step
                                                        // produced.
                                                        if (index < 12) {
                                                            str = previous + new String(new char[]{'\u2022'}).intern();
                                                            // Both parity arms end with the same grouping
                                                            // decision. The odd arm tests (index + 1) % 4
                                                            // itself: a non-zero result skips the space, and
                                                            // zero goes to the last-character test. The even arm
                                                            // leaves the switch with break choose and reaches
                                                            // the same test at the shared group check below.
                                                            int gate = nextPhase + 81;
                                                            phase = gate % 128;
                                                            int turn = 0;
                                                            int latch;
                                                            if (gate % 2 == 0) {
                                                                latch = 0;
                                                            } else {
                                                                turn = 1;
                                                                latch = 1;
                                                            }
                                                            while (true) {
                                                                if (latch != 0) {
                                                                    switch (turn) {
                                                                        case 0:
                                                                            break choose;
                                                                        case 1:
                                                                            switch ((index + 1) % 4 != 0 ? 1 : 0) {
                                                                                case 1:
                                                                                    break beforeAdvance;
                                                                                default:
                                                                                    break beforeLastCheck;
                                                                            }
                                                                        default:
                                                                            latch = 0;
                                                                            continue;
                                                                    }
                                                                }
                                                                turn = 0;
                                                                latch = 1;
                                                            }
                                                        }
                                                        // Reached only for index 12 and above when length is
                                                        // over 12, so the characters after the first twelve
                                                        // are shown unmasked. For length 13 that is just
                                                        // index 12, giving "•••• •••• •••• 3" for
                                                        // "1234567890123".
                                                        str = previous + param.charAt(index);
                                                        break;
                                                    // Used when length is 12 or less: only the final
                                                    // character stays visible. For example, "12345678"
                                                    // gives "•••• •••8".
                                                    case 71:
                                                        {
                                                            // The parity picks which way the index == length - 1
                                                            // test is written, but both arms send the last index
                                                            // to the plain-character line and every other index
                                                            // to the bullet line.
                                                            int gate = phase + 27;
                                                            nextPhase = gate % 128;
                                                            lastChar: {
                                                                switch (gate % 2 != 0 ? 0 : 1) {
                                                                    case 0:
                                                                        if (index == length - 1) {
                                                                            break;
                                                                        }
                                                                        break lastChar;
                                                                    default:
                                                                        if (index != length - 1) {
                                                                            break lastChar;
                                                                        }
                                                                        break;
                                                                }
                                                                str = previous + param.charAt(index);
                                                                break;
                                                            }
                                                            str = previous + new String(new char[]{'\u2022'}).intern();
                                                            break;
                                                        }
                                                    default:
                                                        lane = 0;
                                                        continue;
                                                }
                                                // Shared grouping test. (index + 1) % 4 == 0 marks
                                                // the 4th, 8th, 12th, ... character as the end of a
                                                // group. Only those characters can be followed by a
                                                // space.
                                                int gate = 0;
                                                int turn;
                                                if ((index + 1) % 4 != 0) {
                                                    turn = 0;
                                                } else {
                                                    gate = 29;
                                                    turn = 1;
                                                }
                                                // Case 29 is a group end. There, one parity arm
                                                // checks for the last index itself, and the other
                                                // leaves the loop and lets the check at 157 do it.
                                                // Case 57 is any other character and skips the
                                                // space. A turn of 0 switches to gate 57 so the loop
                                                // always ends.
                                                groupCheck: while (true) {
                                                    if (turn != 0) {
                                                        switch (gate) {
                                                            case 29:
                                                                {
                                                                    // Whichever arm runs, a group end that is also the
                                                                    // last index gets no space, and any other group end
                                                                    // falls through to the space append.
                                                                    int latch = phase + 111;
                                                                    nextPhase = latch % 128;
                                                                    switch (latch % 2 != 0 ? 10 : 67) {
                                                                        case 67:
                                                                            if (index == length - 1) {
                                                                                break beforeAdvance;
                                                                            }
                                                                            break beforeSpace;
                                                                        default:
                                                                            break groupCheck;
                                                                    }
                                                                }
                                                            case 57:
                                                                break beforeAdvance;
                                                            default:
                                                                turn = 0;
                                                                continue;
                                                        }
                                                    }
                                                    gate = 57;
                                                    turn = 1;
                                                }
                                            }
                                            // Stops a trailing space after the last character. For
                                            // example, 8 characters end a group at index 7 but are
                                            // returned without a space after it.
                                            if (index == length - 1) {
                                                break beforeAdvance;
                                            }
                                        }
                                        // The separator is a single space. The grouping test has
                                        // already made sure this is a group end and not the last
                                        // index.
                                        str = str + new String(new char[]{' '}).intern();
                                    }
                                    // Moves to the next character. Both parity arms below then
                                    // agree: when index has reached length the method ends, and
                                    // otherwise str becomes previous and mode 1 handles the new
                                    // index, either directly or through the restart step.
                                    index++;
                                    int gate = nextPhase + 53;
                                    phase = gate % 128;
                                    int turn = 0;
                                    int latch;
                                    if (gate % 2 == 0) {
                                        latch = 0;
                                    } else {
                                        turn = 10;
                                        latch = 1;
                                    }
                                    while (true) {
                                        if (latch != 0) {
                                            switch (turn) {
                                                case 10:
                                                    {
                                                        int exit = 0;
                                                        int exitLatch;
                                                        // Stops the scan once every character has been
                                                        // appended. index never exceeds length here because
                                                        // it grows by exactly one per step.
                                                        if (index >= length) {
                                                            exit = 0;
                                                            exitLatch = 0;
                                                        } else {
                                                            exitLatch = 1;
                                                        }
                                                        while (true) {
                                                            if (exitLatch != 0) {
                                                                exit = 1;
                                                                exitLatch = 0;
                                                                continue;
                                                            }
                                                            switch (exit) {
                                                                case 0:
                                                                    break done;
                                                                case 1:
                                                                    previous = str;
                                                                    mode = 1;
                                                                    continue scan;
                                                                default:
                                                                    exitLatch = 1;
                                                                    continue;
                                                            }
                                                        }
                                                    }
                                                case 18:
                                                    // Hands the next index to the restart step through
                                                    // restartIndex, which ends the method or resumes
                                                    // mode 1 at that index.
                                                    restartIndex = index;
                                                    mode = 0;
                                                    continue scan;
                                                default:
                                                    latch = 0;
                                                    continue;
                                            }
                                        }
                                        turn = 18;
                                        latch = 1;
                                    }
                                }
                                pick = 53;
                                lane = 1;
                            }
                        }
                        int pick = 0;
                        int lane;
                        // Restart step. restartIndex >= length ends the method, which covers the
                        // empty string on the odd start path. Otherwise it resumes at
                        // restartIndex, with previous set to the text built so far.
                        if (restartIndex >= length) {
                            pick = 60;
                            lane = 0;
                        } else {
                            lane = 1;
                        }
                        while (true) {
                            if (lane != 0) {
                                pick = 77;
                                lane = 0;
                                continue;
                            }
                            switch (pick) {
                                case 60:
                                    break done;
                                case 77:
                                    index = restartIndex;
                                    previous = str;
                                    mode = 1;
                                    continue scan;
                                default:
                                    lane = 1;
                                    continue;
                            }
                        }
                    }
                }
            default:
                {
                    // processedData path. Every parity arm starts at index 0. Arms that set
                    // recompute 1 first end on empty input, and arms that set recompute 0 leave
                    // that test to the top of the loop, which ends when index >= length.
                    int seed = phase + 45;
                    nextPhase = seed % 128;
                    int index;
                    int recompute;
                    init: switch (seed % 2 != 0 ? 26 : 65) {
                        case 26:
                            {
                                int innerSeed = nextPhase + 51;
                                phase = innerSeed % 128;
                                switch (innerSeed % 2 == 0 ? 1 : 0) {
                                    case 1:
                                        index = 0;
                                        recompute = 0;
                                        break;
                                    default:
                                        switch (length <= 0 ? 14 : 65) {
                                            case 14:
                                                break done;
                                            default:
                                                index = 0;
                                                recompute = 1;
                                                break init;
                                        }
                                }
                                break;
                            }
                        default:
                            index = 0;
                            recompute = 0;
                            break;
                    }
                    // Runs one pass per character. recompute 1 derives the mode from the length.
                    // recompute 0 either ends the method, when index >= length, or sets mode 2,
                    // which resolves to the same length-based mode inside dispatch.
                    loop: while (true) {
                        int mode;
                        if (recompute != 0) {
                            int pick = 0;
                            int lane;
                            // More than 11 characters gives mode 1: indices 0 to 10 are bullets
                            // and the rest are shown. Otherwise mode 0 bullets everything except
                            // the last character. For example, "123456789012345" gives "••••
                            // •••••• •2345".
                            if (length > 11) {
                                pick = 61;
                                lane = 0;
                            } else {
                                lane = 1;
                            }
                            while (true) {
                                if (lane != 0) {
                                    pick = 97;
                                    lane = 0;
                                    continue;
                                }
                                switch (pick) {
                                    case 61:
                                        mode = 1;
                                        break;
                                    case 97:
                                        mode = 0;
                                        break;
                                    default:
                                        lane = 1;
                                        continue;
                                }
                                break;
                            }
                        } else {
                            int pick = 0;
                            int lane;
                            // This is the only end-of-input test on the recompute 0 path. Each
                            // pass that increments index and sets recompute to 0 comes back here,
                            // so the last step ends the method.
                            if (index >= length) {
                                lane = 0;
                            } else {
                                pick = 32;
                                lane = 1;
                            }
                            while (true) {
                                if (lane != 0) {
                                    switch (pick) {
                                        case 9:
                                            break done;
                                        case 32:
                                            mode = 2;
                                            break;
                                        default:
                                            lane = 0;
                                            continue;
                                    }
                                    break;
                                }
                                pick = 9;
                                lane = 1;
                            }
                        }
                        // Lets the mode 2 arm pick mode 0 or 1 and re-enter the switch without
                        // returning to the top of loop. The labeled blocks inside give the same
                        // three landing points as in the four-group path.
                        dispatch: while (true) {
                            beforeAdvance: {
                                beforeSpace: {
                                    beforeNinth: {
                                        // Every character is appended before any space decision,
                                        // so a space always follows the character it separates.
                                        choose: switch (mode) {
                                            case 0:
                                                // Mode 0, for 11 characters or fewer: the last index
                                                // keeps its character and every earlier index
                                                // becomes a bullet, at 402. The parity arms below
                                                // reach the same space decision. Index 3 goes
                                                // straight to the space test at 567. Any other index
                                                // goes to the index 9 test at 541.
                                                if (index == length - 1) {
                                                    str = str + param.charAt(index);
                                                    int pick = nextPhase + 31;
                                                    phase = pick % 128;
                                                    int lane = 0;
                                                    int gate;
                                                    if (pick % 2 == 0) {
                                                        lane = 1;
                                                        gate = 0;
                                                    } else {
                                                        gate = 1;
                                                    }
                                                    while (true) {
                                                        if (gate != 0) {
                                                            lane = 0;
                                                            gate = 0;
                                                            continue;
                                                        }
                                                        switch (lane) {
                                                            case 0:
                                                                {
                                                                    int turn = 0;
                                                                    int latch;
                                                                    // Index 3 is the end of the first four-character
                                                                    // group, so it jumps directly to the space logic and
                                                                    // skips the index 9 check.
                                                                    if (index == 3) {
                                                                        turn = 0;
                                                                        latch = 0;
                                                                    } else {
                                                                        latch = 1;
                                                                    }
                                                                    while (true) {
                                                                        if (latch != 0) {
                                                                            turn = 1;
                                                                            latch = 0;
                                                                            continue;
                                                                        }
                                                                        switch (turn) {
                                                                            case 0:
                                                                                break beforeSpace;
                                                                            case 1:
                                                                                break beforeNinth;
                                                                            default:
                                                                                latch = 1;
                                                                                continue;
                                                                        }
                                                                    }
                                                                }
                                                            case 1:
                                                                break choose;
                                                            default:
                                                                gate = 1;
                                                                continue;
                                                        }
                                                    }
                                                }
                                                // Bullet for every mode 0 index except the last. For
                                                // example, "1234567890" gives "•••• •••••0": a space
                                                // after index 3, and no space after index 9 because
                                                // it is the last index.
                                                str = str + new String(new char[]{'\u2022'}).intern();
                                                break;
                                            case 1:
                                                // Mode 1, for more than 11 characters: indices 0 to
                                                // 10 become bullets. Both parity arms then send
                                                // index 3 to the space test and every other index to
                                                // the index 9 test, the same as the shared check at
                                                // 516.
                                                if (index < 11) {
                                                    str = str + new String(new char[]{'\u2022'}).intern();
                                                    int pick = phase + 3;
                                                    nextPhase = pick % 128;
                                                    int lane = 0;
                                                    int gate;
                                                    if (pick % 2 != 0) {
                                                        lane = 43;
                                                        gate = 0;
                                                    } else {
                                                        gate = 1;
                                                    }
                                                    while (true) {
                                                        if (gate != 0) {
                                                            lane = 36;
                                                            gate = 0;
                                                            continue;
                                                        }
                                                        switch (lane) {
                                                            case 36:
                                                                {
                                                                    int turn = 0;
                                                                    int latch;
                                                                    if (index == 3) {
                                                                        latch = 0;
                                                                    } else {
                                                                        turn = 68;
                                                                        latch = 1;
                                                                    }
                                                                    while (true) {
                                                                        if (latch != 0) {
                                                                            switch (turn) {
                                                                                case 68:
                                                                                    break beforeNinth;
                                                                                case 82:
                                                                                    break beforeSpace;
                                                                                default:
                                                                                    latch = 0;
                                                                                    continue;
                                                                            }
                                                                        }
                                                                        turn = 82;
                                                                        latch = 1;
                                                                    }
                                                                }
                                                            case 43:
                                                                break choose;
                                                            default:
                                                                gate = 1;
                                                                continue;
                                                        }
                                                    }
                                                }
                                                // Reached for index 11 and above in mode 1, so every
                                                // character after the first eleven is shown as
                                                // typed.
                                                str = str + param.charAt(index);
                                                break;
                                            default:
                                                {
                                                    // Mode 2 means "mode not chosen yet". One parity arm
                                                    // sets recompute 1 and goes back to loop, which
                                                    // picks mode 0 or 1 from the length. The other arm
                                                    // applies the same length > 11 rule itself and
                                                    // re-enters dispatch.
                                                    int pick = nextPhase + 73;
                                                    phase = pick % 128;
                                                    int lane = 0;
                                                    int gate;
                                                    if (pick % 2 == 0) {
                                                        gate = 0;
                                                    } else {
                                                        lane = 1;
                                                        gate = 1;
                                                    }
                                                    while (true) {
                                                        if (gate != 0) {
                                                            switch (lane) {
                                                                case 0:
                                                                    recompute = 1;
                                                                    continue loop;
                                                                case 1:
                                                                    {
                                                                        int turn = 0;
                                                                        int latch;
                                                                        if (length > 11) {
                                                                            latch = 0;
                                                                        } else {
                                                                            turn = 1;
                                                                            latch = 1;
                                                                        }
                                                                        while (true) {
                                                                            if (latch != 0) {
                                                                                switch (turn) {
                                                                                    case 0:
                                                                                        mode = 1;
                                                                                        continue dispatch;
                                                                                    case 1:
                                                                                        mode = 0;
                                                                                        continue dispatch;
                                                                                    default:
                                                                                        latch = 0;
                                                                                        continue;
                                                                                }
                                                                            }
                                                                            turn = 0;
                                                                            latch = 1;
                                                                        }
                                                                    }
                                                                default:
                                                                    gate = 0;
                                                                    continue;
                                                            }
                                                        }
                                                        lane = 0;
                                                        gate = 1;
                                                    }
                                                }
                                        }
                                        // Space check after the first group: index 3 goes to the
                                        // space append. Any other index drops to the index 9
                                        // check.
                                        int pick = 0;
                                        int lane;
                                        if (index == 3) {
                                            lane = 0;
                                        } else {
                                            pick = 0;
                                            lane = 1;
                                        }
                                        while (true) {
                                            if (lane != 0) {
                                                switch (pick) {
                                                    case 0:
                                                        break;
                                                    case 1:
                                                        break beforeSpace;
                                                    default:
                                                        lane = 0;
                                                        continue;
                                                }
                                                break;
                                            }
                                            pick = 1;
                                            lane = 1;
                                        }
                                    }
                                    int pick = 0;
                                    int lane;
                                    // The second break point is fixed at index 9, so with the
                                    // index 3 break the groups are 4, 6 and the rest. Any index
                                    // other than 3 or 9 skips the space.
                                    if (index != 9) {
                                        pick = 1;
                                        lane = 0;
                                    } else {
                                        lane = 1;
                                    }
                                    while (true) {
                                        if (lane != 0) {
                                            pick = 0;
                                            lane = 0;
                                            continue;
                                        }
                                        switch (pick) {
                                            case 0:
                                                break;
                                            case 1:
                                                break beforeAdvance;
                                            default:
                                                lane = 1;
                                                continue;
                                        }
                                        break;
                                    }
                                }
                                // Stops a trailing space. For example, with exactly 4 characters,
                                // index 3 is last and gets none. Both parity arms then advance
                                // index and carry on the same way.
                                if (index != length - 1) {
                                    str = str + new String(new char[]{' '}).intern();
                                    int pick = nextPhase + 73;
                                    phase = pick % 128;
                                    int lane = 0;
                                    int gate;
                                    if (pick % 2 == 0) {
                                        lane = 79;
                                        gate = 0;
                                    } else {
                                        gate = 1;
                                    }
                                    while (true) {
                                        if (gate != 0) {
                                            lane = 73;
                                            gate = 0;
                                            continue;
                                        }
                                        switch (lane) {
                                            case 73:
                                                index++;
                                                recompute = 0;
                                                continue loop;
                                            case 79:
                                                break;
                                            default:
                                                gate = 1;
                                                continue;
                                        }
                                        break;
                                    }
                                }
                            }
                            // Advance after a character that got no space. Both parity arms either
                            // go back to loop with recompute 0, which ends the method at index >=
                            // length, or make that test here and continue with mode 2.
                            index++;
                            int pick = phase + 47;
                            nextPhase = pick % 128;
                            int lane = 0;
                            int gate;
                            if (pick % 2 != 0) {
                                lane = 91;
                                gate = 0;
                            } else {
                                gate = 1;
                            }
                            while (true) {
                                if (gate != 0) {
                                    lane = 95;
                                    gate = 0;
                                    continue;
                                }
                                switch (lane) {
                                    case 91:
                                        recompute = 0;
                                        continue loop;
                                    case 95:
                                        {
                                            int turn = 0;
                                            int latch;
                                            if (index >= length) {
                                                turn = 32;
                                                latch = 0;
                                            } else {
                                                latch = 1;
                                            }
                                            while (true) {
                                                if (latch != 0) {
                                                    turn = 25;
                                                    latch = 0;
                                                    continue;
                                                }
                                                switch (turn) {
                                                    case 25:
                                                        mode = 2;
                                                        continue dispatch;
                                                    case 32:
                                                        break done;
                                                    default:
                                                        latch = 1;
                                                        continue;
                                                }
                                            }
                                        }
                                    default:
                                        gate = 1;
                                        continue;
                                }
                            }
                        }
                    }
                }
        }
        // Reached only through break done. It returns "" for empty input and the full grouped,
        // masked string otherwise.
        return str;
    }

    /**
     * Inserts spaces every four characters, or after the 4th and 10th character
     * when valUS is set.
     */
    public static String groupIntoBlocks(String param, boolean valUS) {
        // Collects the grouped copy of param; characters are never changed, only spaces are added.
        String str = "";
        // Read once for the loop bounds; a null param fails here with a NullPointerException.
        int length = param.length();
        // valUS false selects case 66: a space after every 4th character. valUS true selects the
        // default arm: spaces after index 3 and index 9. Case 66 leaves with break at 773, so it
        // never falls into the default arm.
        switch (!valUS ? 66 : 45) {
            case 66:
                {
                    int index = 0;
                    // Also the empty-input guard: with length 0 the body never runs and "" is
                    // returned.
                    outer: while (index < length) {
                        inner: while (true) {
                            // Every character is copied unchanged before the spacing decision, so
                            // the output keeps all of param in order.
                            str = str + param.charAt(index);
                            int pick = 0;
                            int lane;
                            // Marks a group end when index + 1 is a multiple of 4. For example,
                            // "1234567890123456" gives "1234 5678 9012 3456".
                            if ((index + 1) % 4 != 0) {
                                pick = 0;
                                lane = 0;
                            } else {
                                lane = 1;
                            }
                            while (true) {
                                if (lane != 0) {
                                    pick = 1;
                                    lane = 0;
                                    continue;
                                }
                                spacing: switch (pick) {
                                    case 0:
                                        break;
                                    case 1:
                                        {
                                            // Both parity arms skip the space when the group end
                                            // is the last index and otherwise go on to append it.
                                            // This is why a length that is a multiple of four
                                            // returns with no trailing space.
                                            int gate = nextPhase + 101;
                                            phase = gate % 128;
                                            switch (gate % 2 == 0 ? 48 : 88) {
                                                case 48:
                                                    if (index != length - 1) {
                                                        break;
                                                    }
                                                    break spacing;
                                                default:
                                                    if (index == length - 1) {
                                                        break spacing;
                                                    }
                                                    break;
                                            }
                                            // Space after a completed group. Both parity arms then
                                            // move to the next index: one continues outer
                                            // directly, and the other leaves the switch and
                                            // reaches the shared index++ below.
                                            str = str + new String(new char[]{' '}).intern();
                                            int turn = phase + 41;
                                            nextPhase = turn % 128;
                                            int latch = 0;
                                            int flag;
                                            if (turn % 2 != 0) {
                                                flag = 0;
                                            } else {
                                                latch = 1;
                                                flag = 1;
                                            }
                                            while (true) {
                                                if (flag != 0) {
                                                    switch (latch) {
                                                        case 0:
                                                            break spacing;
                                                        case 1:
                                                            index++;
                                                            continue outer;
                                                        default:
                                                            flag = 0;
                                                            continue;
                                                    }
                                                }
                                                latch = 0;
                                                flag = 1;
                                            }
                                        }
                                    default:
                                        lane = 1;
                                        continue;
                                }
                                // Advance for the next character. One parity arm rechecks index <
                                // length through outer. The other returns str as soon as index
                                // reaches length and otherwise continues inner.
                                index++;
                                int gate = phase + 125;
                                nextPhase = gate % 128;
                                int turn = 0;
                                int latch;
                                if (gate % 2 != 0) {
                                    turn = 38;
                                    latch = 0;
                                } else {
                                    latch = 1;
                                }
                                while (true) {
                                    if (latch != 0) {
                                        turn = 20;
                                        latch = 0;
                                        continue;
                                    }
                                    switch (turn) {
                                        case 20:
                                            if (index >= length) {
                                                return str;
                                            }
                                            continue inner;
                                        case 38:
                                            continue outer;
                                        default:
                                            latch = 1;
                                            continue;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            default:
                {
                    // Both parity arms set index to 0, so the layout is the same whatever the
                    // counter values are.
                    int seed = phase + 73;
                    nextPhase = seed % 128;
                    int index;
                    switch (seed % 2 != 0 ? 0 : 1) {
                        case 0:
                            index = 0;
                            break;
                        default:
                            index = 0;
                            break;
                    }
                    // Also the empty-input guard for valUS: nothing is appended and "" is
                    // returned.
                    outer: while (index < length) {
                        inner: while (true) {
                            // As in the four-group path, the character is appended before the
                            // spacing decision.
                            str = str + param.charAt(index);
                            int pick = 0;
                            int lane;
                            // Index 3 ends the first group and goes straight to the last-character
                            // test. Every other index goes to the index 9 test below.
                            if (index == 3) {
                                pick = 0;
                                lane = 0;
                            } else {
                                lane = 1;
                            }
                            spacing: while (true) {
                                if (lane != 0) {
                                    pick = 53;
                                    lane = 0;
                                    continue;
                                }
                                addSpace: {
                                    lastCheck: switch (pick) {
                                        case 0:
                                            break;
                                        case 53:
                                            {
                                                // Both parity arms send index 9 to the space logic
                                                // and every other index to the advance without a
                                                // space. One arm tests index 9 and then the last
                                                // index itself; the other arm reaches the same
                                                // last-index test at 864.
                                                int gate = phase + 91;
                                                nextPhase = gate % 128;
                                                int turn = 0;
                                                int latch;
                                                if (gate % 2 != 0) {
                                                    turn = 76;
                                                    latch = 0;
                                                } else {
                                                    latch = 1;
                                                }
                                                while (true) {
                                                    if (latch != 0) {
                                                        turn = 9;
                                                        latch = 0;
                                                        continue;
                                                    }
                                                    switch (turn) {
                                                        case 9:
                                                            switch (index != 9 ? 58 : 95) {
                                                                case 58:
                                                                    break spacing;
                                                                default:
                                                                    break lastCheck;
                                                            }
                                                        case 76:
                                                            switch (index != 9 ? 91 : 19) {
                                                                case 19:
                                                                    {
                                                                        int step = phase + 107;
                                                                        nextPhase = step % 128;
                                                                        switch (step % 2 != 0 ? 24 : 86) {
                                                                            case 24:
                                                                                break lastCheck;
                                                                            default:
                                                                                if (index == length - 1) {
                                                                                    break spacing;
                                                                                }
                                                                                break addSpace;
                                                                        }
                                                                    }
                                                                default:
                                                                    break spacing;
                                                            }
                                                        default:
                                                            latch = 1;
                                                            continue;
                                                    }
                                                }
                                            }
                                        default:
                                            lane = 1;
                                            continue;
                                    }
                                    // Stops a trailing space when the group end is the last
                                    // character. For example, "1234" returns "1234".
                                    if (index == length - 1) {
                                        break;
                                    }
                                }
                                // Space after index 3 or index 9. For example, "123456789012345"
                                // gives "1234 567890 12345". Both parity arms then go on to the
                                // next index.
                                str = str + new String(new char[]{' '}).intern();
                                int gate = phase + 33;
                                nextPhase = gate % 128;
                                int turn = 0;
                                int latch;
                                if (gate % 2 != 0) {
                                    turn = 69;
                                    latch = 0;
                                } else {
                                    latch = 1;
                                }
                                while (true) {
                                    if (latch != 0) {
                                        turn = 55;
                                        latch = 0;
                                        continue;
                                    }
                                    switch (turn) {
                                        case 55:
                                            index++;
                                            continue outer;
                                        case 69:
                                            break;
                                        default:
                                            latch = 1;
                                            continue;
                                    }
                                    break;
                                }
                                break;
                            }
                            // Shared advance. It returns once index reaches length, or rechecks
                            // the bound through outer, depending on parity.
                            index++;
                            int gate = phase + 43;
                            nextPhase = gate % 128;
                            int turn = 0;
                            int latch;
                            if (gate % 2 != 0) {
                                latch = 0;
                            } else {
                                turn = 89;
                                latch = 1;
                            }
                            while (true) {
                                if (latch != 0) {
                                    switch (turn) {
                                        case 84:
                                            continue outer;
                                        case 89:
                                            if (index >= length) {
                                                return str;
                                            }
                                            continue inner;
                                        default:
                                            latch = 0;
                                            continue;
                                    }
                                }
                                turn = 84;
                                latch = 1;
                            }
                        }
                    }
                    break;
                }
        }
        // Reached after outer ends: for empty input, or on the arms that leave outer with index >=
        // length.
        return str;
    }

    /**
     * Returns the cursor shift for an edit at a group boundary: 1 when a single
     * character was added, -1 when a single character was removed, 0 otherwise.
     */
    public static int validateLength(CharSequence sequence, int position, int before, int count, boolean amexFormat) {
        // Fixed at 5 and used only as the selector of the position 10 removal test. Because it
        // does not match case 17, a position of 10 goes to the default arm there.
        int fallbackCase = 5;
        // Never reassigned, so every "character added" result below is 1.
        int shift = 1;
        // Boundary after the 4th character, applied before the amexFormat choice, so it holds for
        // both layouts. It returns 1 only when position is 4, sequence is longer than 4, before is
        // 0 and count is 1. For example, "12345" with position 4, before 0 and count 1 gives 1.
        atFour: switch (position == 4 ? 0 : 1) {
            case 1:
                break;
            default:
                // Requires text beyond the boundary. For example, a 4-character sequence with
                // position 4 drops to the later tests and returns 0.
                switch (sequence.length() > 4 ? 14 : 91) {
                    case 91:
                        break;
                    default:
                        {
                            // Every parity arm gives the same result: before must be 0 and count
                            // exactly 1 to return 1. Any other pair leaves the test and goes on to
                            // the next rule.
                            int seed = nextPhase + 103;
                            phase = seed % 128;
                            fourAdded: switch (seed % 2 != 0 ? 0 : 1) {
                                case 1:
                                    switch (before == 0 ? 5 : 4) {
                                        case 4:
                                            break;
                                        default:
                                            {
                                                int innerSeed = phase + 39;
                                                nextPhase = innerSeed % 128;
                                                if (innerSeed % 2 == 0) {
                                                    if (count != 1) {
                                                        break;
                                                    }
                                                    return shift;
                                                }
                                                break fourAdded;
                                            }
                                    }
                                    break atFour;
                                default:
                                    if (before == 0) {
                                        break;
                                    }
                                    break atFour;
                            }
                            // A count other than 1, such as a two-character paste, does not count
                            // as a single addition and leaves the test.
                            switch (count == 1 ? 92 : 68) {
                                case 68:
                                    break atFour;
                                default:
                                    return shift;
                            }
                        }
                }
                break;
        }
        // Removal just after the first boundary. It returns -1 only when position is 5, sequence
        // is longer than 5, before is 1 and count is 0. For example, "1234 678" with position 5,
        // before 1 and count 0 gives -1.
        atFiveRemoved: switch (position == 5 ? 96 : 99) {
            case 99:
                break;
            default:
                switch (sequence.length() > 5 ? 40 : 47) {
                    case 47:
                        break;
                    default:
                        switch (before == 1 ? 0 : 1) {
                            case 1:
                                break atFiveRemoved;
                            default:
                                switch (count == 0 ? 1 : 0) {
                                    case 0:
                                        break atFiveRemoved;
                                    default:
                                        {
                                            int seed = phase + 7;
                                            nextPhase = seed % 128;
                                            // Both arms of the conditional are -1, so the parity
                                            // just written into nextPhase does not change the
                                            // result.
                                            return seed % 2 == 0 ? -1 : -1;
                                        }
                                }
                        }
                }
                break;
        }
        // Addition at position 5, for both layouts. It returns 1 when sequence is longer than 5,
        // before is 0 and count is 1. Any other case goes on to the layout-specific rules.
        atFiveAdded: switch (position == 5 ? 0 : 1) {
            case 1:
                break;
            default:
                {
                    int seed = phase + 47;
                    nextPhase = seed % 128;
                    // Both parity arms make the same length > 5 test, and both stop the position 5
                    // rule when the length is 5 or less.
                    if (seed % 2 == 0) {
                        if (sequence.length() <= 5) {
                            break;
                        }
                    } else {
                        switch (sequence.length() > 5 ? 13 : 28) {
                            case 28:
                                break atFiveAdded;
                            default:
                                break;
                        }
                    }
                    // before 0 with count 1 returns 1 on both parity arms. before other than 0, or
                    // count other than 1, leaves the rule.
                    switch (before == 0 ? 21 : 88) {
                        case 88:
                            break;
                        default:
                            switch (count == 1 ? 35 : 33) {
                                case 33:
                                    break atFiveAdded;
                                default:
                                    {
                                        int innerSeed = nextPhase + 95;
                                        phase = innerSeed % 128;
                                        if (innerSeed % 2 != 0) {
                                            return shift;
                                        }
                                        return shift;
                                    }
                            }
                    }
                    break;
                }
        }
        // amexFormat false selects case 5, with boundaries at positions 9/10 and 14/15, matching
        // groups of four. amexFormat true selects the default arm, with boundaries at 11/12. Each
        // rule needs sequence to be longer than its position.
        byFormat: switch (amexFormat ? 14 : 5) {
            case 5:
                // Addition at position 9 in the four-group layout. It returns 1 when sequence is
                // longer than 9, before is 0 and count is 1. Both parity arms reject any before
                // other than 0.
                atNine: switch (position == 9 ? 56 : 19) {
                    case 19:
                        break;
                    default:
                        switch (sequence.length() > 9 ? 1 : 0) {
                            case 0:
                                break;
                            default:
                                {
                                    int seed = nextPhase + 9;
                                    phase = seed % 128;
                                    if (seed % 2 != 0) {
                                        if (before != 0) {
                                            break;
                                        }
                                    } else {
                                        switch (before == 0 ? 0 : 1) {
                                            case 1:
                                                break atNine;
                                            default:
                                                break;
                                        }
                                    }
                                    // Both parity arms below return shift, which is 1.
                                    switch (count == 1 ? 1 : 0) {
                                        case 0:
                                            break atNine;
                                        default:
                                            {
                                                int innerSeed = nextPhase + 99;
                                                phase = innerSeed % 128;
                                                if (innerSeed % 2 != 0) {
                                                    return shift;
                                                }
                                                return shift;
                                            }
                                    }
                                }
                        }
                        break;
                }
                // Removal at position 10 in the four-group layout. It returns -1 when sequence is
                // longer than 10, before is 1 and count is 0. Any other position selects case 17
                // and skips the rule.
                atTenRemoved: switch (position != 10 ? 17 : fallbackCase) {
                    case 17:
                        break;
                    default:
                        switch (sequence.length() > 10 ? 1 : 0) {
                            case 0:
                                break;
                            default:
                                switch (before == 1 ? 23 : 58) {
                                    case 58:
                                        break atTenRemoved;
                                    default:
                                        switch (count == 0 ? 0 : 1) {
                                            case 1:
                                                break atTenRemoved;
                                            default:
                                                {
                                                    int seed = nextPhase + 107;
                                                    phase = seed % 128;
                                                    // Both arms are -1, so only the counter update
                                                    // depends on parity.
                                                    return seed % 2 != 0 ? -1 : -1;
                                                }
                                        }
                                }
                        }
                        break;
                }
                // Addition at position 10 in the four-group layout. It returns 1 when sequence is
                // longer than 10, before is 0 and count is 1.
                atTenAdded: switch (position == 10 ? 0 : 1) {
                    case 1:
                        break;
                    default:
                        {
                            int seed = nextPhase + 115;
                            phase = seed % 128;
                            // Both parity arms stop the rule when sequence has 10 characters or
                            // fewer, and otherwise go on to the before and count checks.
                            if (seed % 2 != 0) {
                                if (sequence.length() <= 10) {
                                    break;
                                }
                            } else {
                                switch (sequence.length() > 10 ? 13 : 65) {
                                    case 65:
                                        break atTenAdded;
                                    default:
                                        break;
                                }
                            }
                            switch (before == 0 ? 8 : 34) {
                                case 34:
                                    break;
                                default:
                                    {
                                        int innerSeed = phase + 79;
                                        nextPhase = innerSeed % 128;
                                        // Each arm sends count 1 to a return of shift, either
                                        // directly or through the shared return at 1168. A count
                                        // other than 1 leaves the rule.
                                        if (innerSeed % 2 == 0) {
                                            if (count != 1) {
                                                break;
                                            }
                                        } else {
                                            switch (count == 1 ? 88 : 30) {
                                                case 30:
                                                    break atTenAdded;
                                                default:
                                                    {
                                                        int deepSeed = phase + 67;
                                                        nextPhase = deepSeed % 128;
                                                        if (deepSeed % 2 == 0) {
                                                            return shift;
                                                        }
                                                        break;
                                                    }
                                            }
                                        }
                                        int deepSeed = nextPhase + 117;
                                        phase = deepSeed % 128;
                                        if (deepSeed % 2 != 0) {
                                            return shift;
                                        }
                                        return shift;
                                    }
                            }
                            break;
                        }
                }
                // Addition at position 14, the last four-group boundary here. It returns 1 when
                // sequence is longer than 14, before is 0 and count is 1. Otherwise the checks
                // continue to position 15.
                atFourteen: switch (position == 14 ? 13 : 68) {
                    case 68:
                        break;
                    default:
                        {
                            int seed = nextPhase + 25;
                            phase = seed % 128;
                            if (seed % 2 != 0) {
                                if (sequence.length() <= 14) {
                                    break;
                                }
                            } else {
                                switch (sequence.length() > 14 ? 0 : 1) {
                                    case 1:
                                        break atFourteen;
                                    default:
                                        break;
                                }
                            }
                            switch (before == 0 ? 1 : 0) {
                                case 0:
                                    break;
                                default:
                                    switch (count == 1 ? 0 : 1) {
                                        case 1:
                                            break atFourteen;
                                        default:
                                            return shift;
                                    }
                            }
                            break;
                        }
                }
                // Removal at position 15. It returns -1 only when sequence is longer than 15,
                // before is 1 and count is 0. Every parity path below applies those same three
                // checks and only moves the counters differently.
                atFifteenRemoved: switch (position == 15 ? 0 : 1) {
                    case 1:
                        break;
                    default:
                        {
                            int seed = phase + 23;
                            nextPhase = seed % 128;
                            fifteenCheck: {
                                // Both parity arms stop the rule when the length is 15 or less.
                                // The odd arm can check before itself, and the even arm leaves
                                // that to the shared check at 1242.
                                if (seed % 2 == 0) {
                                    if (sequence.length() <= 15) {
                                        break;
                                    }
                                } else {
                                    switch (sequence.length() > 15 ? 0 : 1) {
                                        case 1:
                                            break atFifteenRemoved;
                                        default:
                                            {
                                                int innerSeed = phase + 47;
                                                nextPhase = innerSeed % 128;
                                                if (innerSeed % 2 == 0) {
                                                    if (before == 1) {
                                                        break fifteenCheck;
                                                    }
                                                    break atFifteenRemoved;
                                                }
                                                break;
                                            }
                                    }
                                }
                                switch (before == 1 ? 1 : 0) {
                                    case 0:
                                        break atFifteenRemoved;
                                    default:
                                        {
                                            int innerSeed = nextPhase + 27;
                                            phase = innerSeed % 128;
                                            if (innerSeed % 2 != 0) {
                                                if (count == 0) {
                                                    int deepSeed = phase + 33;
                                                    nextPhase = deepSeed % 128;
                                                    return deepSeed % 2 == 0 ? -1 : -1;
                                                }
                                                break atFifteenRemoved;
                                            }
                                            break;
                                        }
                                }
                            }
                            // Last step of the removal rule: count 0 returns -1 here, and any
                            // other count leaves the rule.
                            switch (count == 0 ? 1 : 0) {
                                case 0:
                                    break atFifteenRemoved;
                                default:
                                    break;
                            }
                            int innerSeed = phase + 33;
                            nextPhase = innerSeed % 128;
                            return innerSeed % 2 == 0 ? -1 : -1;
                        }
                }
                // Addition at position 15. Unlike the earlier addition rules, a miss here returns
                // 0 directly or leaves through byFormat to the final return 0. It returns 1 only
                // when sequence is longer than 15, before is 0 and count is 1. For example, before
                // 0 with count 2 returns 0.
                switch (position == 15 ? 1 : 0) {
                    case 0:
                        break;
                    default:
                        switch (sequence.length() > 15 ? 0 : 1) {
                            case 1:
                                break byFormat;
                            default:
                                {
                                    int seed = nextPhase + 29;
                                    phase = seed % 128;
                                    fifteenAdded: {
                                        if (seed % 2 != 0) {
                                            if (before != 0) {
                                                // Any character removed or replaced at position 15
                                                // gives no shift on this arm. The other parity arm
                                                // gives the same 0 through break byFormat.
                                                return 0;
                                            }
                                        } else {
                                            switch (before == 0 ? 33 : 12) {
                                                case 12:
                                                    break byFormat;
                                                default:
                                                    {
                                                        int innerSeed = phase + 81;
                                                        nextPhase = innerSeed % 128;
                                                        if (innerSeed % 2 == 0) {
                                                            if (count != 1) {
                                                                return 0;
                                                            }
                                                            break fifteenAdded;
                                                        }
                                                        break;
                                                    }
                                            }
                                        }
                                        // Shared count check for both parity arms: count 1 goes on
                                        // to the return of 1, and anything else leaves with 0.
                                        switch (count == 1 ? 1 : 0) {
                                            case 0:
                                                break byFormat;
                                            default:
                                                break;
                                        }
                                    }
                                    // Both arms return shift, so this addition always gives 1.
                                    int innerSeed = phase + 105;
                                    nextPhase = innerSeed % 128;
                                    if (innerSeed % 2 == 0) {
                                        return shift;
                                    }
                                    return shift;
                                }
                        }
                }
                // Leaves byFormat after every four-group rule has missed, so the method returns 0.
                break;
            default:
                {
                    // Layout used when amexFormat is true. Only positions 11 and 12 are checked
                    // here, after the shared checks at 4 and 5.
                    int seed = nextPhase + 99;
                    phase = seed % 128;
                    atEleven: {
                        if (seed % 2 != 0) {
                            // Both parity arms skip the position 11 rule for any other position
                            // and go on to the position 12 checks.
                            if (position != 11) {
                                break atEleven;
                            }
                        } else {
                            switch (position == 11 ? 1 : 0) {
                                case 0:
                                    break atEleven;
                                default:
                                    break;
                            }
                        }
                        // Addition at position 11. It returns 1 when sequence is longer than 11,
                        // before is 0 and count is 1. Every other combination leaves elevenCheck
                        // and carries on to the position 12 tests, which do not match position 11,
                        // so it ends at 0.
                        elevenCheck: switch (sequence.length() > 11 ? 72 : 12) {
                            case 12:
                                break;
                            default:
                                {
                                    int innerSeed = nextPhase + 15;
                                    phase = innerSeed % 128;
                                    elevenAdded: {
                                        if (innerSeed % 2 != 0) {
                                            if (before != 0) {
                                                break;
                                            }
                                        } else {
                                            switch (before == 0 ? 86 : 68) {
                                                case 68:
                                                    break elevenCheck;
                                                default:
                                                    {
                                                        int deepSeed = phase + 45;
                                                        nextPhase = deepSeed % 128;
                                                        if (deepSeed % 2 == 0) {
                                                            if (count == 1) {
                                                                break elevenAdded;
                                                            }
                                                            break elevenCheck;
                                                        }
                                                        break;
                                                    }
                                            }
                                        }
                                        // Both parity arms return 1 for count 1: one returns here,
                                        // and the other leaves elevenAdded and returns at 1384.
                                        switch (count == 1 ? 0 : 1) {
                                            case 1:
                                                break elevenCheck;
                                            default:
                                                {
                                                    int deepSeed = nextPhase + 37;
                                                    phase = deepSeed % 128;
                                                    if (deepSeed % 2 == 0) {
                                                        break;
                                                    }
                                                    return shift;
                                                }
                                        }
                                    }
                                    int deepSeed = nextPhase + 23;
                                    phase = deepSeed % 128;
                                    if (deepSeed % 2 != 0) {
                                        return shift;
                                    }
                                    return shift;
                                }
                        }
                    }
                    // Removal at position 12. It returns -1 when sequence is longer than 12,
                    // before is 1 and count is 0. For example, a 13-character sequence with
                    // position 12, before 1 and count 0 gives -1.
                    atTwelveRemoved: switch (position == 12 ? 13 : 49) {
                        case 49:
                            break;
                        default:
                            {
                                int innerSeed = nextPhase + 81;
                                phase = innerSeed % 128;
                                twelveCheck: {
                                    // Both parity arms drop the rule when the length is 12 or less
                                    // or before is not 1, and otherwise reach the count check at
                                    // 1430.
                                    if (innerSeed % 2 != 0) {
                                        if (sequence.length() <= 12) {
                                            break;
                                        }
                                    } else {
                                        switch (sequence.length() > 12 ? 88 : 26) {
                                            case 26:
                                                break atTwelveRemoved;
                                            default:
                                                {
                                                    int deepSeed = phase + 5;
                                                    nextPhase = deepSeed % 128;
                                                    if (deepSeed % 2 == 0) {
                                                        if (before != 1) {
                                                            break atTwelveRemoved;
                                                        }
                                                        break twelveCheck;
                                                    }
                                                    break;
                                                }
                                        }
                                    }
                                    switch (before == 1 ? 0 : 1) {
                                        case 1:
                                            break atTwelveRemoved;
                                        default:
                                            break;
                                    }
                                }
                                // Every arm below returns -1 for count 0. Any other count leaves
                                // the rule and goes on to the position 12 addition test.
                                switch (count == 0 ? 0 : 1) {
                                    case 1:
                                        break;
                                    default:
                                        {
                                            int deepSeed = phase + 77;
                                            nextPhase = deepSeed % 128;
                                            if (deepSeed % 2 == 0) {
                                                return -1;
                                            }
                                            int lastSeed = nextPhase + 71;
                                            phase = lastSeed % 128;
                                            return lastSeed % 2 != 0 ? -1 : -1;
                                        }
                                }
                                break;
                            }
                    }
                    // Addition at position 12. It returns 1 when sequence is longer than 12,
                    // before is 0 and count is 1, and 0 otherwise, either directly or through
                    // break byFormat.
                    switch (position == 12 ? 7 : 86) {
                        case 86:
                            break;
                        default:
                            switch (sequence.length() > 12 ? 46 : 64) {
                                case 64:
                                    break byFormat;
                                default:
                                    {
                                        int innerSeed = phase + 121;
                                        nextPhase = innerSeed % 128;
                                        twelveAdded: {
                                            if (innerSeed % 2 == 0) {
                                                if (before != 0) {
                                                    // A non-zero before at position 12 means a
                                                    // replacement or removal rather than a single
                                                    // addition, so there is no shift. The other parity
                                                    // arm gives 0 too, through break byFormat.
                                                    return 0;
                                                }
                                            } else {
                                                switch (before == 0 ? 48 : 82) {
                                                    case 82:
                                                        break byFormat;
                                                    default:
                                                        {
                                                            int deepSeed = nextPhase + 89;
                                                            phase = deepSeed % 128;
                                                            if (deepSeed % 2 != 0) {
                                                                if (count != 1) {
                                                                    return 0;
                                                                }
                                                                break twelveAdded;
                                                            }
                                                            break;
                                                        }
                                                }
                                            }
                                            // Shared count check: count 1 returns shift, and any
                                            // other count leaves with 0.
                                            switch (count == 1 ? 47 : 89) {
                                                case 89:
                                                    break byFormat;
                                                default:
                                                    {
                                                        int deepSeed = phase + 103;
                                                        nextPhase = deepSeed % 128;
                                                        if (deepSeed % 2 != 0) {
                                                            break;
                                                        }
                                                        return shift;
                                                    }
                                            }
                                        }
                                        int deepSeed = nextPhase + 107;
                                        phase = deepSeed % 128;
                                        if (deepSeed % 2 != 0) {
                                            return shift;
                                        }
                                        return shift;
                                    }
                            }
                    }
                    break;
                }
        }
        // Default when no rule matched. Examples are a position that is not a boundary, such as 7;
        // text not longer than the position; or an edit that is not exactly one character added
        // (before 0, count 1) or one removed (before 1, count 0).
        return 0;
    }
}
