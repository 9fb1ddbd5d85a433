/*
 * Represents the MIDI SMPTE offset meta event, type 84 (0x54). It holds a frame rate and hours,
 * minutes, seconds, frames and subframes. writeTo writes a length byte of 5 followed by the five
 * fields, and parse reads them back. A payload of any other length becomes a WideNumericKey.
 * compareEvents defines the sort order.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

public class SmpteOffsetEvent extends NumericKey {
        public enum FrameRate {
            /**
             * Each code is the two-bit rate value packed above the hours in the first data byte.
             */
            FRAME_RATE_24(0), FRAME_RATE_25(1), FRAME_RATE_30_DROP(2), FRAME_RATE_30(3);
            public final int code;

            private FrameRate(int code) {
                this.code = code;
            }

            public static FrameRate fromCode(int code) {
                switch (code) {
                    case 0:
                        return FRAME_RATE_24;
                    case 1:
                        return FRAME_RATE_25;
                    case 2:
                        return FRAME_RATE_30_DROP;
                    case 3:
                        return FRAME_RATE_30;
                    default:
                        // Any code outside 0 to 3 gives null. writeTo then writes rate bits of 0.
                        return null;
                }
            }
        }

        private FrameRate frameRate;
        private int hours;
        private int minutes;
        private int seconds;
        private int frames;
        private int subFrames;

        public int compareTo(Object l) {
            return compareEvents((KeyInfo)l);
        }

        public SmpteOffsetEvent(long tick, long delta, FrameRate frameRate, int hours, int minutes, int seconds, int frames, int subFrames) {
            super(tick, delta, 84, new DeltaTimeReader(5)); // SMPTE offset meta event type
            this.frameRate = frameRate;
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
            this.frames = frames;
            this.subFrames = subFrames;
        }

        protected int getSize() {
            return 8;
        }

        public void writeTo(OutputStream stream) throws IOException {
            super.writeTo(stream);
            stream.write(5);
            // The rate code sits in bits 5 and 6 and the hours in the low five bits. For example,
            // FRAME_RATE_25 at hour 2 gives (1<<5)|2 = 34. Hours must stay within 0 to 31 to keep
            // the rate bits intact.
            stream.write((frameRate == null ? 0 : frameRate.code << 5) | hours);
            stream.write(minutes);
            stream.write(seconds);
            stream.write(frames);
            stream.write(subFrames);
        }

        public static NumericKey parse(long tick, long delta, KeyParams info) {
            // The SMPTE form is used only when the length is exactly 5.
            if (info.length.getValue() != 5) {
                return new WideNumericKey(tick, delta, info);
            } else {
                byte part = info.data[0];
                // The shift runs on a signed byte, so 34 gives code 1 and hours 2. A first byte
                // with its top bit set sign-extends, which gives a negative code and a null rate.
                FrameRate frameRate = FrameRate.fromCode(part >> 5);
                // These bytes stay signed, so values above 127 become negative fields.
                byte minutes = info.data[1];
                byte seconds = info.data[2];
                byte frames = info.data[3];
                byte subFrames = info.data[4];
                return new SmpteOffsetEvent(tick, delta, frameRate, part & 0x1F, minutes, seconds, frames, subFrames);
            }
        }

        /**
         * Events sort by tick ascending and then by reader value, with the higher value first. If
         * both match, this event sorts after any non-SMPTE event, and two SMPTE events compare as
         * equal.
         */
        public int compareEvents(KeyInfo event) {
            if (tick != event.getTick())
                return tick < event.getTick() ? -1 : 1;
            if (reader.getValue() != event.getReaderValue())
                return reader.getValue() < event.getReaderValue() ? 1 : -1;

            if (!(event instanceof SmpteOffsetEvent))
                return 1;

            return 0;
        }
    }
