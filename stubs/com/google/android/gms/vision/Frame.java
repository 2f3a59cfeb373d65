/* Stand-in for Google Play services vision's Frame: an NV21 image handed to a detector. */
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    final ByteBuffer data;
    final int width;
    final int height;

    private Frame(ByteBuffer data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public ByteBuffer getGrayscaleImageData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private ByteBuffer data;
        private int width;
        private int height;

        /**
         * The format is ignored here, while Play services rejects formats other than NV16, NV21
         * and YV12.
         */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            this.data = data;
            this.width = width;
            this.height = height;
            return this;
        }

        public Frame build() {
            return new Frame(data, width, height);
        }
    }
}
