/* Stand-in for the vivo ad SDK's ad parameters, not the vivo SDK. Only the position id changes what the stand-in ads do. */
package com.vivo.mobilead.unified.base;

public class AdParams {
    final String positionId;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        // The stand-in serves no real ads, so the settings below leave what it does as it is.
        public Builder setWxAppid(String wxAppid) {
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            return this;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            return this;
        }

        public Builder setNativeExpressHegiht(int height) {
            return this;
        }

        public AdParams build() {
            return new AdParams(positionId);
        }
    }
}
