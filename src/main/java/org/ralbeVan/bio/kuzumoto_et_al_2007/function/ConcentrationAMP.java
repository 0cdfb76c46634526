/*
 * Feeds MassConservation2 the fixed TotalAdenosine as total and the current ATPtotal + ADPtotal +
 * cAMP as other1 on every step, then lets the parent compute.
 */
package org.ralbeVan.bio.kuzumoto_et_al_2007.function;

import org.ralbeVan.bio.matsuoka_et_al_2004.function.MassConservation2;

public class ConcentrationAMP
    extends MassConservation2 {
  public org.ralbeVan.core.Node ATPtotal;
  public org.ralbeVan.core.Node ADPtotal;
  public org.ralbeVan.core.Node cAMP;
  public double TotalAdenosine;
  protected void calculate(double t) {
    total=TotalAdenosine;
    other1=ATPtotal.getValue() + ADPtotal.getValue() + cAMP.getValue();
    super.calculate(t);
  }
}
