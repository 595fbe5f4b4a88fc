package com.dravevia.handshake.scanCard;

/**
 * The different built in layout presets.
 */
enum CropDemoPreset {
    /**
     * The constants carry no fields, so a preset is told apart only by its name or ordinal.
     */
    RECT, CIRCULAR, CUSTOMIZED_OVERLAY, MIN_MAX_OVERRIDE, SCALE_CENTER_INSIDE, CUSTOM
}
