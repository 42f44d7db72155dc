// Stand-in for UMP's consent request parameters.
package com.google.android.ump;

/**
 * Only the under-age flag is kept, as a public field.
 */
public final class ConsentRequestParameters {
    public final boolean underAge;

    ConsentRequestParameters(boolean underAge) {
        this.underAge = underAge;
    }

    public static final class Builder {
        private boolean underAge;

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            this.underAge = underAge;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(underAge);
        }
    }
}
