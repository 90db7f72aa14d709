/*
 * JUnit 5 tests for Coast.main_coast, which returns a number as a string, or "N/A" for an
 * unrecognised experiment name. Later tests call main_coast first because NMR_frq and Jw report
 * values set by the most recent call.
 */
package lanbenia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class CoastTest
{
    // Values worked out independently from the relaxation formulas at 600 MHz, 25 kDa, 298 K.
    @ParameterizedTest
    @CsvSource({
        "Hn in-phase, 0.083285",
        "15N anti-phase, 0.057979",
        "15N in-phase, 0.063244",
        "13C anti-phase, 0.016075",
        "13C(2H) spin pair, 0.452998",
        "13C in-phase, 0.016838",
        "15N TROSY, 0.211974",
        "1H TROSY, 0.314303"
    })
    void eachExperimentGivesItsValue(String experiment, double expected)
    {
        String result = new Coast().main_coast(experiment, 600.0, 25.0, 298.0, 0.0);
        // Parse the string before comparing, with an absolute tolerance of 2e-6.
        assertEquals(expected, Double.parseDouble(result), 2e-6);
    }

    @Test
    void unknownExperimentGivesNA()
    {
        Coast coast = new Coast();
        assertEquals("N/A", coast.main_coast("hnco", 600.0, 25.0, 298.0, 0.0));
        assertEquals("N/A", coast.main_coast("", 600.0, 25.0, 298.0, 0.0));
    }

    @Test
    void ihlwIsAddedToTheLinewidth()
    {
        Coast coast = new Coast();
        double bare = Double.parseDouble(coast.main_coast("15N in-phase", 600.0, 25.0, 298.0, 0.0));
        double broad = Double.parseDouble(coast.main_coast("15N in-phase", 600.0, 25.0, 298.0, 2.0));
        // Mapping each result to 1/(π·value) and subtracting leaves the 2.0 passed as the last
        // argument.
        assertEquals(2.0, 1.0 / (Math.PI * broad) - 1.0 / (Math.PI * bare), 1e-3);
    }

    @Test
    void frequencyAndSpectralDensityFollowTheLatestCall()
    {
        Coast coast = new Coast();
        coast.main_coast("15N in-phase", 600.0, 25.0, 298.0, 0.0);
        assertEquals(3.8218e8, coast.NMR_frq("N"), 1e4);
        // A nucleus label the code does not know gives 0.0.
        assertEquals(0.0, coast.NMR_frq("X"));
        // Jw(0) equals 0.4·tauc, so dividing by 0.4 recovers tauc.
        double tauc = coast.Jw(0.0) / 0.4;
        assertEquals(1.2155e-8, tauc, 1e-12);
        // At ω = 1/tauc, the term 1/(1+ω²tauc²) is 1/2, so Jw halves.
        assertEquals(coast.Jw(0.0) / 2.0, coast.Jw(1.0 / tauc), 1e-20);
    }
}
