/*
 * Computes second-order low-pass and high-pass coefficients. A linear gain A = 10^(gainDB/20) is
 * folded into the numerator, and every term is divided by 1 + alpha so the leading denominator
 * term is 1. Frequency is a fraction of the sample rate: w0 = 2π·f, clamped to [0, 2π·0.475].
 */
package com.talridex.aeshared;

/**
 * Biquad coefficients helper
 */
public final class BiquadCoefficients 
{
    double a1 = 0.0, a2 = 0.0, b0 = 1.0, b1 = 0.0, b2 = 0.0;
    double x1 = 0.0, x2 = 0.0, y1 = 0.0;
    
    BiquadCoefficients() 
    {
    }
   
    final void setLowPass(float frequencyHz, float q, float gainDB)
    {
        double A = Math.pow(10.0, gainDB*0.05);
        double w0 = Math.max(Math.min(2.0*Math.PI * frequencyHz, 2.0*Math.PI*0.475),0.0); // clamp below Nyquist
        double cos_w0 = Math.cos(w0);
        double sin_w0 = Math.sin(w0);
        double alpha = sin_w0 / (2.0*q);
        // Holds the reciprocal of the normalising term. Example: f = 0.25, q = 0.707 and 0 dB give
        // w0 = π/2, alpha ≈ 0.707 and a0 ≈ 0.586, so the low-pass b0 ≈ 0.293, a1 = 0 and a2 ≈
        // 0.172.
        double a0 = 1.0 / (1.0+alpha);

        b0 = 0.5*A*a0*(1.0-cos_w0);
        b1 = A*a0*(1.0-cos_w0);
        b2 = 0.5*A*a0*(1.0-cos_w0);
        a1 = -2.0*cos_w0*a0;
        a2 = (1.0 - alpha)*a0;
    }
    
    final void setHighPass(float frequencyHz, float q, float gainDB)
    {
        double A = Math.pow(10.0, gainDB*0.05);
        double w0 = Math.max(Math.min(2.0*Math.PI * frequencyHz, 2.0*Math.PI*0.475),0.0); // clamp below Nyquist
        double cos_w0 = Math.cos(w0);
        double sin_w0 = Math.sin(w0);
        double alpha = sin_w0 / (2.0*q);
        double a0 = 1.0 / (1.0+alpha);

        b0 = 0.5*a0 * A*(1.0+cos_w0);
        b1 = -A*(1.0+cos_w0)*a0;
        b2 = 0.5*a0 * A*(1.0+cos_w0);
        a1 = -2.0*cos_w0*a0;
        a2 = (1.0 - alpha)*a0;
    }
}
