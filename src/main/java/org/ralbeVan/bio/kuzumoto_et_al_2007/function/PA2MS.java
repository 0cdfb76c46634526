/*
 * Averages like its parent, but sets converter on each step to 1/(valence * F * Vi), using the zF
 * that prepare stores.
 */
package org.ralbeVan.bio.kuzumoto_et_al_2007.function;

public class PA2MS extends Average {
  public org.ralbeVan.core.Node Vi;
  public double valence;
  public double F;
  private double zF;
  protected void calculate(double t) {
    converter=zF/Vi.getValue();
    super.calculate(t);
  }
  protected void prepare(){
    super.prepare();
    zF=1/(valence*F);
  }
}
