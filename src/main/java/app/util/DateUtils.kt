/*
 * Tells whether two epoch-millisecond timestamps fall on the same calendar day in the default time
 * zone.
 */
package app.util

import java.util.Calendar

object DateUtils {
    fun isSameDay(day1: Long, day2: Long): Boolean {
        val calendar1: Calendar = Calendar.getInstance()
        val calendar2: Calendar = Calendar.getInstance()
        calendar1.timeInMillis = day1
        calendar2.timeInMillis = day2
        // Year, month and day of month must all match, so 23:59 and 00:01 on the next day give
        // false.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(
            Calendar.MONTH
        ) == calendar2.get(
            Calendar.MONTH
        ) && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)
    }
}
