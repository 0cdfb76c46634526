/*
 * Computes amplitude * (Ko/constant)^power / (1 + exp((Ko - B)/A)) from the current Ko; with A
 * negative, the denominator falls toward 1 as Ko rises past B, giving about 2.54 at Ko = 5.4.
 */
package org.ralbeVan.bio.kuzumoto_et_al_2007.function;

public class KoDependency_IK1 extends org.ralbeVan.bio.function.Function {
  public org.ralbeVan.core.Node Ko;
  public double amplitude = 2.6;
  public double constant  = 5.4;
  public double power     = 0.6;
  public double A         = -0.6;
  public double B         = 3.1;
  public KoDependency_IK1() {}
  protected void calculate(double t) {
    double x = Ko.getValue();
    setValue(amplitude * Math.pow(x / constant, power) / (1 + Math.exp( (x - B) / A)));
  }
}
