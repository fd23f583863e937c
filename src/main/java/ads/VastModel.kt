/*
 * Holds the playback details read from a VAST XML string: the media file URL, the click-through
 * URL, the duration in seconds, and the tracking URLs for impression, start, quartiles and
 * completion. parseXml walks the document with a pull parser and overwrites a field each time a
 * matching tag appears. The last occurrence of a tag therefore wins, and fields whose tags are
 * absent keep their constructor values. equals, hashCode and toString each cover all nine fields.
 */
package ads

import android.util.Log
import java.io.IOException
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class VastModel(
    mediaFileUrl: String? = null,
    private var impression: String? = null,
    private var start: String? = null,
    private var firstQuartile: String? = null,
    private var midpoint: String? = null,
    private var thirdQuartile: String? = null,
    private var complete: String? = null,
    clickThroughUrl: String? = null,
    duration: Double? = null
) {
    var mediaFileUrl: String? = mediaFileUrl
        private set
    var clickThroughUrl: String? = clickThroughUrl
        private set
    var duration: Double? = duration
        private set

    // Converts an HH:MM:SS[.mmm] duration to seconds; parts past the seconds are ignored
    private fun parseDuration(duration: String): Double {
        val times = arrayOf(3600.0, 60.0, 1.0)
        return duration.replace(".", ":").split(":").foldIndexed(0.0) { index: Int, acc: Double, s: String ->
            return@foldIndexed acc.plus(s.toDouble().times(times.getOrElse(index) { 0.0 }))
        }
    }


    fun parseXml(xmlString: String) {
        try {
            val factory = XmlPullParserFactory.newInstance()
            // With namespaces on, parser.name is the local name, so a prefixed tag such as
            // vast:Impression still matches.
            factory.isNamespaceAware = true
            val parser = factory.newPullParser()
            val reader = StringReader(xmlString)
            parser.setInput(reader)
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        // nextText returns the element's text and leaves the parser on its end
                        // tag, which the next() at the bottom of the loop then moves past.
                        when(parser.name){
                            "Impression"->impression = parser.nextText().trim()
                            "Tracking" -> {
                                // The event is read from the tag's first attribute by position.
                                // Values other than these five change nothing.
                                when(parser.getAttributeValue(0)){
                                    "start"->start = parser.nextText().trim()
                                    "firstQuartile"->firstQuartile = parser.nextText().trim()
                                    "midpoint"->midpoint = parser.nextText().trim()
                                    "thirdQuartile"->thirdQuartile = parser.nextText().trim()
                                    "complete"->complete = parser.nextText().trim()
                                }
                            }
                            "ClickThrough"->clickThroughUrl = parser.nextText().trim()
                            "MediaFile"->mediaFileUrl = parser.nextText().trim()
                            "Duration"->duration = parseDuration(parser.nextText().trim())
                        }
                    }
                }
                eventType = parser.next()
            }
            Log.d("AcmeLog", "End document")
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VastModel) return false

        if (mediaFileUrl != other.mediaFileUrl) return false
        if (impression != other.impression) return false
        if (start != other.start) return false
        if (firstQuartile != other.firstQuartile) return false
        if (midpoint != other.midpoint) return false
        if (thirdQuartile != other.thirdQuartile) return false
        if (complete != other.complete) return false
        if (clickThroughUrl != other.clickThroughUrl) return false
        if (duration != other.duration) return false

        return true
    }

    override fun hashCode(): Int {
        // hashCode on a nullable receiver returns 0 for null, so each absent field contributes 0
        // at its step.
        var result = mediaFileUrl.hashCode()
        result = 31 * result + impression.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + firstQuartile.hashCode()
        result = 31 * result + midpoint.hashCode()
        result = 31 * result + thirdQuartile.hashCode()
        result = 31 * result + complete.hashCode()
        result = 31 * result + clickThroughUrl.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "AAVastModel(mediaFileUrl=$mediaFileUrl, impression=$impression, start=$start, firstQuartile=$firstQuartile, midpoint=$midpoint, thirdQuartile=$thirdQuartile, complete=$complete, clickThroughUrl=$clickThroughUrl, duration=$duration)"
    }


}
