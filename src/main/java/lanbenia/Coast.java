/*
 * Estimates NMR relaxation linewidths for a protein from its molecular weight, temperature and
 * proton frequency. main_coast stores its inputs in the shared par object and calls init_par. It
 * then derives the field in tesla, and stokes_einstein sets par.tauc from a hydrated sphere radius
 * and water viscosity. Every *_lw method reads par.tauc through Jw, so stokes_einstein must run
 * before them. Each *_lw method sums dipolar, chemical-shift-anisotropy and, in some cases,
 * remote-proton terms. main_coast turns these rates into widths, adds ihlw, and returns
 * 1/(pi·width) as text for the named experiment.
 */
package lanbenia;

import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

public class Coast
{
    double pi = 3.141592653589;
    double tpi = (2.0 * pi);
    double na = 6.022045e23;
    /**
     * kb is in erg per kelvin, matching the centimetre-based radius and poise viscosity used in
     * stokes_einstein; hbar is in J·s for the dipolar terms.
     */
    double kb = 1.38054e-16;
    double hbar = 1.054589e-34;
    /**
     * Scales every spectral density value in Jw; 1.0 leaves it unchanged.
     */
    double ss = 1.0;
    /**
     * Gyromagnetic ratios in rad/s/T; NMR_frq multiplies them by par.tesla to give angular Larmor
     * frequencies.
     */
    double hgyro = 2.6752e+08;
    double cgyro = 6.7283e+07;
    double ngyro = 2.712e+07;
    double dgyro = 4.107e+07;
    /**
     * Distances in metres; the dd_* methods cube them, so small changes here shift linewidths
     * strongly.
     */
    double nhdist = 1.04e-10;
    double chdist = 1.07e-10;
    double cddist = 1.05e-10;
    double nhhdist = 2.8e-10;
    double chhdist = 2.5e-10;
    /**
     * Number of remote protons; it multiplies the proton-proton term in the IzSx methods.
     */
    double numhh = 2.0;
    /**
     * Shielding anisotropies in ppm; del_sig scales them by 1e-6.
     */
    double hDeltaSigma = -15.0;
    double nDeltaSigma = -160.0;
    double cDeltaSigma = 25.0;
    double ihlw = 0.0;
    /**
     * Tilt angles in degrees, converted to radians inside the TROSY methods.
     */
    double nhtilt = 15.0;
    double hntilt = 10.0;
    
    private class parameters_t{
        double version;
        double molarVol;
        double waterRad;
        double tcCor;
        String[] expt = new String[8];
        String[] plist = new String [8];
        double h1frq;
        double tesla;
        double temp;
        double celsius;
        double kDa;
        double tauc;
        String vendor;
        String[] swlist = new String[8];
        double sched_up;
        double instr_up;
        double h2o_ppm;
        double gammaC;
        double gammaN;
        double bruk_C_const;
        double Hn_Ix;
        double Nh_Sx;
        double Ch_Sx;
        double Nh_IzSx;
        double Nh_tr_IzSx;
        double Hn_tr_IzSx;
        double Ch_IzSx;
        double Cd_IzSx;
    } 
    
    /**
     * Final linewidths in Hz, each including the ihlw passed to main_coast.
     */
    private static class calc_t
    {
        double Hn_in;
        double N_tr_anti;
        double H_tr_anti;
        double N_anti;
        double N_in;
        double C_anti;
        double Cd_anti;
        double C_in;
    }
    
    /**
     * All calls on one Coast share these two objects, so concurrent main_coast calls on the same
     * instance overwrite each other's values.
     */
    parameters_t par = new parameters_t();
    calc_t calc = new calc_t();
    public Coast(){};

     /**
      * Leaves h1frq, temp and kDa alone, so main_coast can set them first. It must run before
      * stokes_einstein, which reads molarVol, waterRad and tcCor.
      */
     public void init_par(){
        par.version = 1.1;
        par.molarVol = 0.73;
        par.waterRad = 2.4e-08;
        par.tcCor = 1.3;
        par.expt[0] = "hnco";
        par.expt[1] = "hncaco";
        par.expt[2] = "hnca";
        par.expt[3] = "hncoca";
        par.expt[4] = "hncacb";
        par.expt[5] = "hncocacb";
        par.plist[0] = "h1freq";
        par.plist[1] = "tesla";
        par.plist[2] = "temp";
        par.plist[3] = "celsius";
        par.plist[4] = "kDa";
        par.plist[5] = "tauc";
        par.plist[6] = "vendor";
        par.vendor = "bruker";
    }
 
    // Spectral density function for isotropic tumbling (tauc in ns)
    public double Jw(double freq)
    {
        // Converts ns to seconds. For example, with tauc = 10 ns and freq = 0, the result is
        // 0.4·1e-8 = 4e-9 s.
        double Tc = par.tauc * 1.0e-09;
        return ((0.4 * ss * Tc) / (1.0 + (freq * Tc) * (freq * Tc)));
    }
 
    public double NMR_frq(String nuc)
    {
        // An unrecognised or null nucleus yields 0. Every Jw term at that frequency then equals
        // Jw(0).
        if ("H".equals(nuc)) return (hgyro * par.tesla);
        else if ("C".equals(nuc)) return (cgyro * par.tesla);
        else if ("N".equals(nuc)) return (ngyro * par.tesla);
        else if ("D".equals(nuc)) return (dgyro * par.tesla);
        else return 0.0;
    }
 
    double dd_cx(double xgyro, double xcdist)
    {
        // The 1e-7 factor is mu0/4π in SI units. Only the hgyro and dgyro variants are called by
        // the *_lw methods.
        return (0.5 / sqrt(2.0)) * 1.0e-07 *
        (xgyro * cgyro * hbar / pow(xcdist, 3.0));
    }
 
    double dd_nx(double xgyro, double xndist)
    {
        return (0.5 / sqrt(2.0)) * 1.0e-07 *
        (xgyro * ngyro * hbar / pow (xndist, 3.0));
    }
 
    double dd_hx(double xgyro, double xhdist)
    {
        return (0.5 / sqrt(2.0)) * 1.0e-07 *
        (xgyro * hgyro * hbar / pow(xhdist, 3.0));
    }
 
    double dd_dx(double xgyro, double xddist)
    {
        return (0.5 / sqrt(2.0)) * 1.0e-07 *
        (xgyro * dgyro * hbar / pow (xddist, 3.0));
    }
 
    double del_sig(double xfreq, double xdelsig)
    {
        // The ppm anisotropy times the angular frequency gives rad/s, which is then divided by
        // 3·√2.
        return (1.0 / (3.0 * sqrt(2.0))) * (xfreq * xdelsig * 1.0e-6);
    }
 
    double Hn_Ix_lw(double freqI, double freqS)
    {
        // Uses only the N–H dipolar term; the proton CSA is not included here.
        double dd = dd_hx(ngyro, nhdist);
        double dip = dd * dd *
        (4.0 * Jw(0.0) + Jw(freqS - freqI) + 3.0 * Jw(freqI) +
        6.0 * Jw(freqS) + 6.0 * Jw(freqI + freqS));
        return (dip);
    }
 
    double Nh_Sx_lw(double freqS, double freqI)
    {
        double dd = (dd_hx (ngyro, nhdist));
        double dip = dd * dd * (4.0 * Jw(0.0) +
        Jw(freqI - freqS) + 3.0 * Jw(freqS)
        + 6.0 * Jw (freqI) + 6.0 * Jw (freqS + freqI));
        double cc = (del_sig (freqS, nDeltaSigma));
        double csa = cc * cc * (4.0 * Jw(0.0) + 3.0 * Jw(freqS));
        return dip + csa;
    }
 
    double Ch_Sx_lw(double freqS, double freqI)
    {
        double dd = (dd_hx (cgyro, chdist));
        double dip = dd * dd * (4.0 * Jw(0.0) + Jw(freqI - freqS)
        + 3.0 * Jw(freqS) + 6.0 * Jw(freqI) + 6.0 * Jw(freqS + freqI));
        double cc = (del_sig (freqS, cDeltaSigma));
        double csa = cc * cc * (4.0 * Jw(0.0) + 3.0 * Jw(freqS));
        return dip + csa;
    }
 
    double Nh_IzSx_lw(double freqS, double freqI)
    {
        double dd = dd_hx(ngyro, nhdist);
        double dip = dd * dd * (4.0 * Jw(0.0) + Jw(freqI - freqS)
        + 3.0 * Jw(freqS) + 3.0 * Jw(freqI) + 6.0 *
        Jw(freqS + freqI));
        double cc = del_sig(freqS, nDeltaSigma);
        double csa = cc * cc * (4.0 * Jw(0.0) + 3.0 * Jw(freqS));
        // Adds dipolar broadening from nearby protons at nhhdist, counted numhh times.
        double hh = dd_hx(hgyro, nhhdist);
        double dhh = hh * hh * (Jw(0.0) + 3.0 * Jw(freqI) + 6.0 * Jw(2.0 * freqI));
        return dip + csa + numhh * dhh;
    }
 
    double Hn_tr_IzSx_lw (double freqS, double freqI)
    {
        double dd = dd_hx(ngyro, nhdist);
        // main_coast passes the proton frequency as freqS, so the proton CSA is computed at the 1H
        // frequency.
        double cc = del_sig(freqS, hDeltaSigma);
        // 360° maps to 2π. For example, 10° is 0.1745 rad, cos² is 0.9698, and p2 is 0.9547.
        double rtilt = (hntilt / 360.0) * 6.2831853;
        double p2 = (1.5 * cos(rtilt) * cos(rtilt) - 0.5);
        double a = (dd * dd + cc * cc) * (4.0 * Jw (0.0) + 3.0 * Jw (freqS));
        double b = (dd * dd * (Jw(freqI - freqS) + 3.0 * Jw(freqI) +
        6.0 * Jw(freqS + freqI)));
        // This is the dipolar–CSA cross term. Because hDeltaSigma is negative and the frequency is
        // positive, cc is negative, so c subtracts from a + b.
        double c = 2.0 * dd * cc * (4.0 * Jw(0.0) + 3.0 * Jw(freqS)) * p2;
        return a + b + c;
    }
 
    double Nh_tr_IzSx_lw(double freqS, double freqI)
    {
        double dd = dd_hx(ngyro, nhdist);
        double cc = del_sig(freqS, nDeltaSigma);
        double rtilt = (nhtilt / 360.0) * 6.2831853;
        double p2 = (1.5 * cos(rtilt) * cos(rtilt) - 0.5);
        double a = (dd * dd + cc * cc) * (4.0 * Jw(0.0) + 3.0 * Jw(freqS));
        double b = (dd * dd * (Jw(freqI - freqS) + 3.0 * Jw(freqI) +
        6.0 * Jw(freqS + freqI)));
        double c = 2.0 * dd * cc * (4.0 * Jw(0.0) + 3.0 * Jw(freqS)) * p2;
        double hh = dd_hx(hgyro, nhhdist);
        double dhh = hh * hh * (Jw(0.0) + 3.0 * Jw(freqI) + 6.0 * Jw(2.0 * freqI));
        return a + b + c + numhh * dhh;
    }
 
    double Ch_IzSx_lw(double freqS, double freqI)
    {
        double dd = dd_hx(cgyro, chdist);
        double dip = dd * dd * (4.0 * Jw(0.0) + Jw(freqI - freqS)
        + 3.0 * Jw(freqS) + 3.0 * Jw(freqI) + 6.0 * Jw(freqS + freqI));
        double cc = del_sig(freqS, cDeltaSigma);
        double csa = cc * cc * (4.0 * Jw(0.0) + 3.0 * Jw(freqS));
        double hh = dd_hx(hgyro, chhdist);
        double dhh = hh * hh * (Jw(0.0) + 3.0 * Jw(freqI) + 6.0 * Jw(2.0 * freqI));
        return dip + csa + numhh * dhh;
    }
 
    double Cd_IzSx_lw(double freqS, double freqI)
    {
        // Uses the carbon–deuterium dipolar coupling and adds no remote-proton term.
        double dd = dd_dx(cgyro, cddist);
        double dip = dd * dd * (4.0 * Jw(0.0) + Jw(freqI - freqS) +
        3.0 * Jw(freqS) + 3.0 * Jw(freqI) + 6.0 * Jw(freqS + freqI));
        double cc = del_sig(freqS, cDeltaSigma);
        double csa = cc * cc * (4.0 * Jw(0.0) + 3.0 * Jw(freqS));
        return dip + csa;
    }
 
    double sphere_radius(double molwt)
    {
        // Gives the volume per molecule in cm³. For example, at 10,000 g/mol:
        // 3·0.73·10000/(4π·6.022e23) ≈ 2.894e-21; its cube root is ≈ 1.425e-7 cm, and adding
        // waterRad gives ≈ 1.665e-7 cm.
        double tmp = (3.0 * par.molarVol * molwt) / (4.0 * pi * na);
        tmp = pow (tmp, 0.3333333);
        return tmp + par.waterRad;
    }
 
    // Empirical water viscosity as a polynomial in degrees Celsius
    double water_viscosity()
    {
        // Converts kelvin to Celsius. At 298.15 K: 1.7753 − 1.4125 + 0.6719 − 0.1441 ≈ 0.8906 cP,
        // which the method returns as ≈ 0.008906 poise.
        double temp = par.temp - 273.15;
        double centipoise = 1.7753 - 0.0565 * temp + 0.0010751 * pow(temp, 2.0) -
        0.0000092222 * pow(temp, 3.0);
        return centipoise / 100.0;
    }
 
    // Estimates the rotational correlation time (ns) from the molecular weight in kDa
    void stokes_einstein(double mlwt)
    {
        double mw = mlwt * 1000.0;
        double radius = sphere_radius(mw);
        double viscosity = water_viscosity();
        double tauc = 4.0 * pi * viscosity * pow(radius, 3.0);
        // 4πηr³/(3kT) gives seconds in CGS units; the 1e9 factor converts to ns. tcCor then scales
        // the result by 1.3.
        tauc = (1e+09) * tauc / (3.0 * kb * par.temp);
        par.tauc = tauc * par.tcCor;
    }
 
    public String main_coast( String experiment, double h1freq, double kDa, double temp, double ihlw)
    {
        String return_string;
        par.h1frq = h1freq;
        par.temp = temp;
        par.kDa = kDa;
        // init_par must come after h1frq, temp and kDa are stored, and before stokes_einstein,
        // which needs molarVol, waterRad and tcCor.
        init_par();
        // For h1freq in MHz, 600 gives 600·2π/267.52 ≈ 14.09 T.
        par.tesla = par.h1frq * tpi / 267.52;
        par.celsius = par.temp - 273.0;
        stokes_einstein(par.kDa);
        par.Hn_tr_IzSx = (Hn_tr_IzSx_lw(NMR_frq("H"), NMR_frq("N")));
        par.Hn_Ix = (Hn_Ix_lw(NMR_frq("H"), NMR_frq("N")));
        par.Nh_Sx = (Nh_Sx_lw(NMR_frq("N"), NMR_frq("H")));
        par.Ch_Sx = (Ch_Sx_lw(NMR_frq("C"), NMR_frq("H")));
        par.Nh_IzSx = (Nh_IzSx_lw(NMR_frq("N"), NMR_frq("H")));
        par.Nh_tr_IzSx = (Nh_tr_IzSx_lw(NMR_frq("N"), NMR_frq("H")));
        par.Ch_IzSx = (Ch_IzSx_lw(NMR_frq("C"), NMR_frq("H")));
        par.Cd_IzSx = (Cd_IzSx_lw(NMR_frq("C"), NMR_frq("D")));
        // Dividing each rate by pi gives a width in Hz, to which the caller's ihlw is added.
        calc.H_tr_anti = ihlw + par.Hn_tr_IzSx / pi;
        calc.Hn_in = ihlw + par.Hn_Ix / pi;
        calc.N_tr_anti = ihlw + par.Nh_tr_IzSx / pi;
        calc.N_anti = ihlw + par.Nh_IzSx / pi;
        calc.N_in = ihlw + par.Nh_Sx / pi;
        calc.C_anti = ihlw + par.Ch_IzSx / pi;
        calc.Cd_anti = ihlw + par.Cd_IzSx / pi;
        calc.C_in = ihlw + par.Ch_Sx / pi;
        // An experiment name that matches no branch, including null, returns "N/A". A zero width
        // yields an infinite value, which %f prints as "Infinity".
        return_string = "N/A";
        if ("Hn in-phase".equals(experiment)) return_string = String.format("%f", (float)(1 / (pi * calc.Hn_in)));
        if ("15N anti-phase".equals(experiment)) return_string = String.format("%f", (float)(1 / (pi * calc.N_anti)));
        if ("15N in-phase".equals(experiment)) return_string = String.format("%f", (float)(1 / (pi * calc.N_in)));
        if ("13C anti-phase".equals(experiment)) return_string = String.format("%f", (float)(1 / (pi * calc.C_anti)));
        if ("13C(2H) spin pair".equals(experiment)) return_string = String.format("%f", (float)(1 / (pi * calc.Cd_anti)));
        if ("13C in-phase".equals(experiment)) return_string = String.format("%f", (float)(1 / (pi * calc.C_in)));
        if ("15N TROSY".equals(experiment)) return_string = String.format("%f", (float)(1 / (pi * calc.N_tr_anti)));
        if ("1H TROSY".equals(experiment)) return_string = String.format("%f", (float)(1 / (pi * calc.H_tr_anti)));
     return return_string;
    }
}
