package com.dravevia.handshake.utils;

/**
 * Holds the listener told when a progress run completes; LoginActivity creates one and implements
 * the listener.
 */
public class ProgressGenerator {

    public interface OnCompleteListener {
        void onComplete();
    }

    private final OnCompleteListener mListener;

    public ProgressGenerator(OnCompleteListener listener) {
        mListener = listener;
    }
}
