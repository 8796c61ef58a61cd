/*
 * Wraps one delegate object chosen by a numeric tag and implements many unrelated callback
 * interfaces over it. Each method casts the delegate to the type it expects, so only the methods
 * that match the constructor used can run without a ClassCastException. The largest path, c(),
 * turns each location fix into an accumulated odometer distance stored in preferences, estimates
 * the fuel burned and the fuel left, and posts a notification. Other members resolve or count down
 * on task results, update a state holder with compare-and-set retries, route log calls, and map
 * consent codes into an EnumMap that toString encodes.
 */
package app.fuel

import android.content.Context
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.text.TextUtils
import android.widget.ImageView

import b5.d_2
import b5.e_2
import b5.f_2
import b5.p_2

import callbacks.DistanceCallback

import com.google.android.gms.internal.ads.fn
import com.google.android.gms.internal.ads.jr
import com.google.android.gms.internal.ads.jt
import com.google.android.gms.internal.ads.o71
import com.google.android.gms.internal.ads.tk
import com.google.android.gms.internal.ads.xk
import com.google.android.gms.internal.ads.xl
import com.google.android.gms.internal.ads.y6_2
import com.google.android.gms.location.LocationResult
import com.selravik.mpsfuel.R
import com.selravik.mpsfuel.services.DistanceUpdater

import preference.PreferenceHelper

import f4.g
import f4.n_2

import app.listeners.AppUtils

import java.io.IOException
import java.io.StringWriter
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.EnumMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.coroutineContext

import adclient.q_2

import m9.h_2

import o1.o_2

import p5.i_2
import p5.j_2

import p9.c_2
import p9.v_2

import t0.e1_2
import t0.f1_2
import t0.m0_2
import t0.x0_2

import v3.k_2

import y4.a2_2
import y4.h1_2
import y4.h4_2
import y4.l4
import y4.p1_2
import y4.t0_2

import z.m_2

/**
 * Shared implementation whose behaviour depends on [tag]; [delegate] holds the wrapped object.
 */
class TaggedWrapper : c_2, b5.a_2, g, t0.c_2, w2.b_2, o71, d_2, f_2, e_2, b5.c_2, l4 {

    /**
     * Picks the delegate type in the one-argument constructor; toString only gives special output
     * for 16.
     */
    @JvmField
    val tag: Int

    /**
     * Every method casts this to one fixed type, and a mismatch with the tag the instance was
     * built with throws.
     */
    @JvmField
    val delegate: Any?

    constructor(tag: Int) {
        this.tag = tag
        // The default is an access-ordered LinkedHashMap (third argument true), so reading an
        // entry moves it to the end of iteration order.
        this.delegate = when (tag) {
            6 -> AtomicInteger(0)
            7 -> v_2(f1_2.b)
            15 -> CountDownLatch(1)
            16 -> EnumMap<a2_2, y4.h_2>(a2_2::class.java)
            else -> LinkedHashMap<Any?, Any?>(0, 0.75f, true)
        }
    }

    /**
     * Copies the entries so later putConsentStatus or putStatus calls change only this instance's
     * map and not the caller's map.
     */
    constructor(map: EnumMap<a2_2, y4.h_2>) {
        this.tag = 16
        val copy = EnumMap<a2_2, y4.h_2>(a2_2::class.java)
        copy.putAll(map)
        this.delegate = copy
    }

    constructor(tag: Int, delegate: Any?) {
        this.tag = tag
        this.delegate = delegate
    }

    /**
     * Wraps the handler in an n_2 that enqueueRequest later uses as its executor.
     */
    constructor(handler: Handler) {
        this.tag = 2
        this.delegate = n_2(handler, 1)
    }

    /**
     * p() later runs this block with a wrapped collector.
     */
    constructor(block: suspend (p9.d_2) -> Unit) {
        this.tag = 4
        this.delegate = block
    }

    /**
     * Requests a "BANNER" load through U3 with an empty Bundle and casts the nested result.
     */
    override fun a(): w5.b_2 {
        val adLoader = delegate as k_2
        return adLoader.U3(adLoader.q, null, "BANNER", null, null, 0, null, Bundle(), null).b.d() as w5.b_2
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so in either case no event is posted, and
     * the warning is logged only when z is non-null.
     */
    override fun b(appId: String?, params: Bundle?, name: String?) {
        val empty = TextUtils.isEmpty(appId)
        val measurement = delegate as h4_2
        if (empty) {
            val service = measurement.z
            if (service != null) {
                val logs: t0_2 = service.t
                p1_2.l(logs)
                logs.t.f("AppId not known when logging event", name)
            }
            return
        }
        measurement.b().y(h3.a_2(this, appId, name, params))
    }

    override fun c(o: Any?) {
        val callback = o as DistanceCallback
        val result = delegate as LocationResult
        val updater = callback.updater
        val locations = result.locations
        val size = locations.size
        // Takes the newest fix, which is the last element; an empty list yields null.
        val location: Location? = if (size == 0) null else locations[size - 1] as Location
        updater.currentLocation = location
        // On the first callback both ends are the same fix, so the first segment measures about
        // zero.
        if (updater.lastLocation == null) {
            updater.lastLocation = location
        }
        val startLatitude = updater.lastLocation!!.latitude
        val startLongitude = updater.lastLocation!!.longitude
        val endLatitude = updater.currentLocation!!.latitude
        val deltaLongitude = startLongitude - updater.currentLocation!!.longitude
        val startRadians = startLatitude * Math.PI / 180.0
        val startSin = Math.sin(startRadians)
        val endRadians = endLatitude * Math.PI / 180.0
        val sinProduct = Math.sin(endRadians) * startSin
        val startCos = Math.cos(startRadians)
        // Below, acos gives the central angle, which is converted to degrees, then to 60 nautical
        // miles per degree, to statute miles (1.1515) and to metres (1609.344). One degree of
        // latitude gives about 111,190 m. The min(1.0, …) clamps rounding above 1 that would make
        // acos return NaN.
        val cosProduct = Math.cos(endRadians) * startCos
        // Great-circle distance by the spherical law of cosines
        val distance = Math.acos(Math.min(1.0, Math.cos(deltaLongitude * Math.PI / 180.0) * cosProduct + sinProduct)) * 180.0 / Math.PI * 60.0 *
                1.1515 * 1609.344
        val total: Double
        if (AppUtils.getStringSetting(updater.applicationContext, "odo_distance_after_last_fuel_fill") == null) {
            total = distance
        } else {
            total = AppUtils.getStringSetting(updater.applicationContext, "odo_distance_after_last_fuel_fill")!!.toDouble() + distance
        }
        AppUtils.saveStringPref(updater.applicationContext, "odo_distance_after_last_fuel_fill", total.toString())
        // Advancing the start point means each callback adds only the segment since the previous
        // fix.
        updater.lastLocation = updater.currentLocation
        // Converts metres to kilometres and scales by distanceFactor; for example, 12,500 m with a
        // factor of 1.0 gives 12.5.
        val convertedDistance = total / 1000.0 * AppUtils.distanceFactor
        var text: String
        // Fuel estimates are shown only after a fill date exists; otherwise the text is just the
        // background-update message.
        if (updater.getSharedPreferences(PreferenceHelper.getPreferencesName(updater), Context.MODE_PRIVATE).getString("last_date_fuel_filled", null) != null) {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ROOT)
            val date = LocalDate.parse(updater.getSharedPreferences(PreferenceHelper.getPreferencesName(updater), Context.MODE_PRIVATE)
                    .getString("last_date_fuel_filled", null), formatter)
            if (updater.hasConsumption) {
                // Consumption is per 100 distance units. With 6.0 per 100 over 250 units, 15.0 is
                // burned; with fuelAdded 20 and fuelLevel 10, 15.0 remains.
                val burned = updater.fuelConsumption / 100.0 * convertedDistance
                val remaining = updater.fuelAdded + updater.fuelLevel - burned
                // This method only ever sets needsFuel to true and never clears it.
                if (remaining <= updater.fuelReserve) {
                    updater.needsFuel = true
                }
                val summary = (updater.getString(R.string.on_date_text) + " " + AppUtils.dayOfYearToDate(date.dayOfYear) + " " + date.year + "\n" +
                        updater.getString(R.string.you_had_text) + " " + updater.fuelLevel + " " + updater.units[2] + "\n" +
                        updater.getString(R.string.you_filled_text) + " " + updater.fuelAdded + " " + updater.units[2] + "\n" + "\n" +
                        updater.getString(R.string.since_date_text) + " " + AppUtils.dayOfYearToDate(date.dayOfYear) + " " + date.year + "\n" +
                        updater.getString(R.string.service_you_did_distance_msg))
                        .replace("[DISTANCE]", String.format(Locale.getDefault(), "%.1f", convertedDistance))
                        .replace("[DMU]", AppUtils.distanceUnitLabel) +
                        "\n" + updater.getString(R.string.estimated_fuel_burned_text) + ": " +
                        String.format(Locale.getDefault(), "%.1f", burned) + " " + updater.units[2] + " " + "\n"
                // A negative remainder is reported as a positive excess, for example -3.2 shows as
                // 3.2.
                if (remaining < 0.0) {
                    text = summary +
                            updater.getString(R.string.something_is_wrong_here_you_did_burm_more_than_tank_fuel_capacity_msg) + ": " +
                            String.format(Locale.getDefault(), "%.1f", -1.0 * remaining) + " " + updater.units[2] + " " + "\n"
                } else {
                    text = summary + updater.getString(R.string.estimated_fuel_remaining_in_tank) + ": " +
                            String.format(Locale.getDefault(), "%.1f", remaining) + " " + updater.units[2] + " " + "\n" +
                            updater.getString(R.string.your_last_estimated_fuel_consumption_text) + ": " +
                            String.format(Locale.getDefault(), "%.1f", updater.fuelConsumption) + " " + updater.units[2]
                }
                // toInt truncates toward zero, so 15.7 is saved as "15", and a remainder between
                // -1 and 0 becomes 0 and is still saved.
                val level = remaining.toInt()
                if (level >= 0) {
                    AppUtils.saveStringPref(updater, "actual_fuel_level_value", level.toString())
                }
            } else {
                text = updater.getString(R.string.service_you_did_distance_msg)
                        .replace("[DISTANCE]", String.format(Locale.getDefault(), "%.1f", convertedDistance))
                        .replace("[DMU]", AppUtils.distanceUnitLabel)
            }
            // The colour and the uppercase warning follow needsFuel; both branches set the same
            // content intent.
            val needsFuel = updater.needsFuel
            val notification = updater.notificationBuilder
            if (needsFuel) {
                notification.setColor(Color.RED)
                notification.setContentIntent(updater.contentIntent)
                text = text + "\n\n" + "*** " +
                        updater.getString(R.string.you_need_to_add_fuel_msg).uppercase(Locale.getDefault()) + " ***"
            } else {
                notification.setColor(Color.BLACK)
                notification.setContentIntent(updater.contentIntent)
            }
        } else {
            text = updater.getString(R.string.updating_odo_distance_in_background_msg)
        }
        val builder = updater.notificationBuilder
        builder.setContentText(text)
        // The fixed id 4544 makes each update replace the same notification instead of adding a
        // new one.
        DistanceUpdater.notificationManager.notify(4544, updater.notificationBuilder.build())
    }

    /**
     * Returns a j_2 unchanged; any other value is wrapped together with the negated f() of the
     * delegate.
     */
    fun wrapWithOffset(value: p5.d_2): p5.d_2 {
        if (value is j_2) {
            return value
        }
        return p5.b_2(-(delegate as i_2).f(), value)
    }

    /**
     * An IOException is swallowed, so the result is whatever was written before the failure,
     * possibly empty.
     */
    fun toJson(value: Any?): String {
        val stringWriter = StringWriter()
        try {
            val gson = delegate as y6.d_2
            val jsonWriter = y6.e_2(stringWriter, gson.a, gson.b, gson.c, gson.d)
            jsonWriter.h(value)
            jsonWriter.j()
            jsonWriter.b.flush()
        } catch (ignored: IOException) {
        }
        return stringWriter.toString()
    }

    /**
     * All three callbacks count down the same one-count latch, so the first of them releases
     * waiters and later calls have no further effect.
     */
    override fun f(o: Any?) {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * Builds a q4.e_2 from the context held in the delegate's p field.
     */
    override fun get(): Any {
        val context = (delegate as n8.a_2).p as Context
        val first = g6.b_2(4)
        val second = b7.f_2(4)
        return q4.e_2(context, first, second, 24)
    }

    /**
     * Same latch release as f() and m().
     */
    override fun h() {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * A non-null exception wins over the cancel flag; without one, d being true resumes through
     * o(null), otherwise the continuation gets success with g().
     */
    override fun i(task: p_2) {
        val exception = task.f()
        if (exception == null) {
            val canceled = task.d
            val continuation = delegate as h_2
            if (canceled) {
                continuation.o(null)
                return
            }
            continuation.d(Result.success(task.g()))
            return
        }
        (delegate as h_2).d(Result.failure<Any?>(exception))
    }

    /**
     * Returns the task unchanged unless it is neither i() nor d and failed with an e4.c_2. Codes
     * 43001–43003 and 17 fall back to a() on client.q, 43000 and 15 become wrapped exceptions with
     * messages, and any other code returns the original task.
     */
    override fun k(task: p_2): Any? {
        val client = delegate as o_2
        var result: Any? = task
        if (!task.i() && !task.d) {
            val exception = task.f()
            if (exception is e4.c_2) {
                val code = exception.o.o
                if (code != 43001 && code != 43002 && code != 43003 && code != 17) {
                    if (code == 43000) {
                        return m4.a_2.l(Exception("Failed to get app set ID due to an internal error. Please try again later."))
                    }
                    if (code == 15) {
                        return m4.a_2.l(Exception("The operation to get app set ID timed out. Please try again later."))
                    }
                } else {
                    result = (client.q as q4.e_2).a()
                }
            }
        }
        return result
    }

    /**
     * The a_3 sentinel stored in the holder is reported as null.
     */
    fun getState(): e1_2? {
        val state = delegate as v_2
        val value = v_2.s.get(state)
        return (if (value === q9.e_2.a_3) null else value) as e1_2?
    }

    /**
     * Same latch release as f() and h().
     */
    override fun m(e: Exception) {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * Hands the completer to the stored function and returns its result.
     */
    override fun n(completer: t0.b_2): Any? {
        return (delegate as (t0.b_2) -> Any?).invoke(completer)
    }

    /**
     * The flag is set under the request's lock before delivery is queued on the handler-backed
     * executor built by the Handler constructor.
     */
    fun enqueueRequest(request: q2.c_2, response: y6_2, runnable: w5.a_2) {
        synchronized(request.r) {
            request.w = true
        }
        request.a("post-response")
        (delegate as n_2).execute(c2.b_2(request, response, runnable, 6))
    }

    /**
     * The collector is wrapped with the caller's coroutine context, and n() runs in finally even
     * when the block throws.
     */
    override suspend fun p(collector: p9.d_2) {
        val safeCollector = q9.f_2(collector, coroutineContext)
        try {
            (delegate as suspend (p9.d_2) -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.n()
        }
    }

    /**
     * Retries until state.a(current, next) succeeds, so concurrent writers cannot be lost. x0_2 or
     * f1_2.b is always replaced, a t0.d_2 is replaced only by a larger a (held 3 with new 5
     * replaces, new 2 keeps), an m0_2 is kept, and any other value throws.
     */
    fun updateState(value: e1_2) {
        val state = delegate as v_2
        var current: Any?
        var next: Any?
        do {
            current = v_2.s.get(state)
            next = q9.e_2.a_3
            if (current === next) {
                current = null
            }
            var updated = current as e1_2?
            if (updated !is x0_2 && updated != f1_2.b) {
                if (updated !is t0.d_2) {
                    if (updated !is m0_2) {
                        throw androidx.fragment.app.q_2()
                    }
                } else if (value.a > updated.a) {
                    updated = value
                }
            } else {
                updated = value
            }
            // The null is turned back into the sentinel so the compare-and-set matches what is
            // actually stored.
            if (current == null) {
                current = q9.e_2.a_3
            }
            if (updated != null) {
                next = updated
            }
        } while (!state.a(current, next))
    }

    /**
     * The level minus one selects the logger: 1 picks A and 4 picks B. For 2 and 5, isService is
     * checked before isClient. Every other level, including 3, uses z.
     */
    fun dispatchLog(level: Int, message: String?, args: List<*>, isService: Boolean, isClient: Boolean) {
        val service = delegate as h1_2
        val logger: jr
        when (level - 1) {
            0 -> {
                val logs = (service.o as p1_2).t
                p1_2.l(logs)
                logger = logs.A
            }
            1 -> if (isService) {
                val logs = (service.o as p1_2).t
                p1_2.l(logs)
                logger = logs.u
            } else if (!isClient) {
                val logs = (service.o as p1_2).t
                p1_2.l(logs)
                logger = logs.v
            } else {
                val logs = (service.o as p1_2).t
                p1_2.l(logs)
                logger = logs.t
            }
            3 -> {
                val logs = (service.o as p1_2).t
                p1_2.l(logs)
                logger = logs.B
            }
            4 -> if (isService) {
                val logs = (service.o as p1_2).t
                p1_2.l(logs)
                logger = logs.x
            } else if (!isClient) {
                val logs = (service.o as p1_2).t
                p1_2.l(logs)
                logger = logs.y
            } else {
                val logs = (service.o as p1_2).t
                p1_2.l(logs)
                logger = logs.w
            }
            else -> {
                val logs = (service.o as p1_2).t
                p1_2.l(logs)
                logger = logs.z
            }
        }
        // One to three arguments are forwarded; zero or more than three log only the message,
        // dropping any extra arguments.
        when (args.size) {
            1 -> logger.f(message, args[0])
            2 -> logger.g(message, args[0], args[1])
            3 -> logger.h(message, args[0], args[1], args[2])
            else -> logger.e(message)
        }
    }

    /**
     * Does nothing if either the delegate's p or scaleType is null; a RemoteException is logged
     * and not rethrown.
     */
    fun setImageScaleType(scaleType: ImageView.ScaleType?) {
        val adDelegate: fn? = (delegate as u3.d_2).p
        if (adDelegate != null && scaleType != null) {
            try {
                adDelegate.O1(n4.b_2(scaleType))
            } catch (e: RemoteException) {
                p3.j_2.f("Unable to call setMediaViewImageScaleType on delegate", e)
            }
        }
    }

    /**
     * Maps -30 to TCF, -20 and 0 to API, -10 to MANIFEST, 30 to INITIALIZATION, and every other
     * value to UNSET, replacing any earlier entry.
     */
    fun putConsentStatus(consent: a2_2, value: Int) {
        val status: y4.h_2
        if (value == -30) {
            status = y4.h_2.TCF
        } else if (value == -20) {
            status = y4.h_2.API
        } else if (value == -10) {
            status = y4.h_2.MANIFEST
        } else if (value == 0) {
            status = y4.h_2.API
        } else if (value != 30) {
            status = y4.h_2.UNSET
        } else {
            status = y4.h_2.INITIALIZATION
        }
        (delegate as EnumMap<a2_2, y4.h_2>).put(consent, status)
    }

    /**
     * For tag 16, writes "1" followed by the o of each a2_2 value in declaration order, treating
     * missing entries as UNSET; other tags use Object.toString.
     */
    override fun toString(): String {
        when (tag) {
            16 -> {
                val builder = StringBuilder("1")
                for (consent in a2_2.values()) {
                    val status = (delegate as EnumMap<*, *>)[consent] as y4.h_2? ?: y4.h_2.UNSET
                    builder.append(status.o)
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Stores the given status directly, replacing any earlier entry for that key.
     */
    fun putStatus(consent: a2_2, status: y4.h_2) {
        (delegate as EnumMap<a2_2, y4.h_2>).put(consent, status)
    }

    companion object {
        /**
         * xk.a runs first, presumably because the flags read next depend on it. If both flags are
         * true, loading is handed to the p3.c_2.b executor and the method returns; otherwise jt
         * runs I(callback) on the calling thread.
         */
        @JvmStatic
        fun load(context: Context, request: f3.f_2, callback: x3.a_2) {
            xk.a(context)
            if (xl.h.r() as Boolean) {
                val flag: tk = xk.tc
                if (q_2.e.c.a(flag) as Boolean) {
                    p3.c_2.b.execute(c2.b_2(context, request, callback, 11))
                    return
                }
            }
            jt(context, 0, request.a).I(callback)
        }
    }
}
