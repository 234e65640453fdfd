/*
 * Returns a K=40 Elo change; equal ratings and outcome 1 give +20.
 */
package com.soldeDor.elo;

public class EloCalculator {
    public double getRatingChange(double elo1, double elo2, double outcome) {

        double E = 1.0 / (1 + Math.pow(10, (elo2 - elo1) / 400));

	return 40.0 * (outcome - E);
}
}
