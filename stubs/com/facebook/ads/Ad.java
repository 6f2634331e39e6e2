package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's Ad. The ad SDK is an outside service, not rebuilt here: the
 * app only names this type in its listeners.
 */
public interface Ad {
}
