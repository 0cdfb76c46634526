/*
 * Computes how much Gs_alpha_GTP is bound to adenylyl cyclase and writes the free and bound
 * amounts. It then forms the net cAMP rate as basal plus Gs-stimulated ATP conversion minus PDE
 * breakdown, all Michaelis–Menten terms.
 */
package org.ralbeVan.bio.kuzumoto_et_al_2007.molecule;

import org.ralbeVan.core.Node;
import org.ralbeVan.core.Reactor;

public class CAMP
    extends Reactor {
  public Node AC;
  public Node Gs_alpha_GTP;
  public Node Gs_alpha_GTP_AC;
  public Node Gs_alpha_GTPtot;
  public double K_Gs_alpha;
  public double ACtot;
  public Node cAMP;
  public Node cAMPtot;
  public Node ATP;
  public Node PDE;
  public double k_AC_basal;
  public double k_PDE;
  public double k_AC_Gs_alpha;
  public double Km_basal;
  public double Km_PDE;
  public double Km_Gs_alpha_GTP;

  public CAMP() {
    super();
  }

  protected void calculate(double t) {
    // Gs_alpha_GTP-AC complex from the quadratic binding equilibrium
    double Gs_tot = Gs_alpha_GTPtot.getValue();
    double l=K_Gs_alpha + ACtot + Gs_tot;
    // The smaller root of x² − l·x + ACtot·Gs_tot = 0 keeps the complex no larger than either
    // total; for K = 0 and both totals 1, l = 2 and gAC = 1.
    double gAC=(l - Math.pow(l*l - 4*ACtot*Gs_tot, 0.5)) / 2;

    double AC_tot = this.ACtot;
    double ac=AC_tot-gAC;
    double gs = Gs_tot - gAC;
    AC.setValue(ac);
    Gs_alpha_GTP_AC.setValue(gAC);
    Gs_alpha_GTP.setValue(gs);

    double ATP=this.ATP.getValue();
    double cAMP = this.cAMP.getValue();

    // 変化曲線の計算
    double xATP = k_AC_basal * ac * ATP / (Km_basal +
                                           ATP) +
        k_AC_Gs_alpha * gAC * ATP / (Km_Gs_alpha_GTP + ATP) -
        k_PDE * PDE.getValue() * cAMP / (Km_PDE + cAMP);

    // Only nodes that are Variables take the derivative, so a fixed ATP or cAMPtot node stays
    // constant.
    if(this.cAMPtot!=null && this.cAMPtot instanceof org.ralbeVan.core.Variable) cAMPtot.addDydt(xATP);
    if(this.ATP!=null && this.ATP instanceof org.ralbeVan.core.Variable) this.ATP.addDydt( -xATP);

  }

}
