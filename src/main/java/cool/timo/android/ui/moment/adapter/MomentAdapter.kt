package cool.timo.android.ui.moment.adapter

/**
 * Payload tag for partial item rebinds. It is compared by value, so it must stay distinct from
 * other payloads.
 */
const val PAYLOAD_PRAISE = "payload_praise"
