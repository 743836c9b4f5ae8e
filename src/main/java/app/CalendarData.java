package app;

/**
 * Constant tables for the calendar screens. Month and weekday arrays are read by position.
 */
final class CalendarData {
    // month titles, January first
    public static final String[] monthNames = {"January", "February", "March",
        "April", "May", "June", "July", "August", "September", "October",
        "November", "December"};
    // weekday header, Sunday first (Calendar.DAY_OF_WEEK - 1 is the column)
    public static final String[] weekdayNames = {"Su", "Mo", "Tu", "We", "Th",
        "Fr", "Sa"};
    // Options menu: View Note, Add Note, Help, About
    public static final String[] optionItems = {"View Note", "Add Note", "Help",
        "About"};
    /**
     * Days per month, January first. leapMonthDays differs only in February, 29 against 28.
     */
    public static final int[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30,
        31, 30, 31};
    public static final int[] leapMonthDays = {31, 29, 31, 30, 31, 30, 31, 31,
        30, 31, 30, 31};
    // About text: words split by single spaces, " \n " ends a line
    public static final String aboutText = "Calendar 2010-2011   \n  \n Version 1.0.0 \n  \n A calendar for the years 2010 and 2011 with a note for any day. \n  \n ";
}
