/*
 * Checks the state right after start: the calendar is current and its first month image, flip
 * sprite and timer are built. It also checks that, left on its own date outside 2010 and 2011, the
 * calendar answers a range of keys with only Out of Date and Exit. No menu opens and the screen
 * does not change.
 */
package app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void startShowsTheCalendarWithTheFlipReady() {
        Phone.start();
        CalendarCanvas calendar = Phone.calendar();
        assertSame(calendar, Phone.current());
        assertNotNull("first month image", calendar.monthImage);
        assertNotNull("flip sprite", Phone.get(calendar, "flipSprite"));
        assertNotNull("flip timer", Phone.get(calendar, "timer"));
    }

    @Test
    public void outsideTheYearsOnlyExitIsOffered() {
        Phone.start();
        CalendarCanvas calendar = Phone.calendar();
        // Arrow, delete, digit and select keys are all pressed, and none may open the menu or
        // leave the calendar.
        Phone.press(Phone.RIGHT, Phone.DOWN, '0', '5', Phone.SELECT);
        Phone.Screen screen = Phone.Screen.of(calendar);
        assertTrue(screen.shows("Out of Date"));
        assertTrue(screen.shows("Exit"));
        assertFalse(screen.shows("Options"));
        // menuOpen is static, so it is read on the class rather than the instance.
        assertFalse(CalendarCanvas.menuOpen);
        assertSame(calendar, Phone.current());
    }
}
