/*
 * Integrates the target value into the sum node's derivative once t passes t0, and each time t
 * passes resetTime, publishes sum divided by cycle times converter as this reactor's value, zeroes
 * sum and schedules the next reset one cycle later.
 */
package org.ralbeVan.bio.kuzumoto_et_al_2007.function;

public class Average extends org.ralbeVan.core.Reactor {
  public double t0 = 0;
  public org.ralbeVan.core.Node target;
  public org.ralbeVan.core.Node sum;
  public double converter = 1000.0 * 60.0;
  public double cycle     = 1000.0 * 2.0;

  private double resetTime = t0;

  protected void calculate(double t) {
    if (t0 < t) {
      sum.addDydt(target.getValue());
      if (resetTime < t) {
        reset(t);
      }
    }
  }

  // publish the accumulated sum as a per-cycle average and start a new cycle
  private void reset(double t) {
    // With the defaults, a sum of 4 gives 4 / 2000 * 60000 = 120.
    setValue( (sum.getValue() / cycle) * converter);
    sum.setValue(0.0);
    resetTime = t + cycle;
  }

  protected void prepare() {
    setValue(0.0);
    sum.setValue(0.0);
    resetTime = t0 + cycle;
    super.prepare();
  }

}
