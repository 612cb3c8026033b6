// Stand-in for ML Kit's FaceDetectorOptions (com.google.mlkit:face-detection), which no registry
// serves: the builder and the one performance mode the app sets. The detector stand-in keeps the
// mode; FAST is also the default.
package com.google.mlkit.vision.face

class FaceDetectorOptions private constructor(val performanceMode: Int) {

    class Builder {
        private var performanceMode: Int = PERFORMANCE_MODE_FAST

        fun setPerformanceMode(performanceMode: Int): Builder {
            this.performanceMode = performanceMode
            return this
        }

        fun build(): FaceDetectorOptions = FaceDetectorOptions(performanceMode)
    }

    companion object {
        const val PERFORMANCE_MODE_FAST: Int = 1
    }
}
