package io.gallero.sdk;

public abstract class R$styleable {
    public static final int[] TintableImageButton = {2130772596};
}
