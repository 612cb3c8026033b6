/*
 * Holds the nullable fields of a promotional card: logo, description, button text and store link.
 */
package com.common.module.model

/**
 * The stored ad data (read with Gson); DemoActivity shows its changeStatus.
 */
class AdDataResponse {
    var changeStatus: ChangeStatus? = null

    class ChangeStatus {
        var appLogo: String? = null
        var description: String? = null
        var buttonText: String? = null
        var playStoreUrl: String? = null
    }
}
