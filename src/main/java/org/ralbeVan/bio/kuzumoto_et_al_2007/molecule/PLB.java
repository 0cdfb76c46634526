/*
 * Handles PLB and inhibitor-1 phosphorylation. Each step splits PP1 between free enzyme and the
 * Inhib1p complex, using a quadratic binding equilibrium. It integrates phosphorylated PLB (PKA
 * phosphorylation against PP1 dephosphorylation) and total phosphorylated inhibitor-1 (PKA against
 * PP2A). It also writes every derived free pool. The summed net phosphorylation rate is taken from
 * ATP and added to ADP, which both default to null and are used without a check, so both must be
 * assigned before calculate runs.
 */
package org.ralbeVan.bio.kuzumoto_et_al_2007.molecule;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ralbeVan.core.Node;
import org.ralbeVan.core.Reactor;

public class PLB
    extends Reactor {
  private final static Log log = LogFactory.getLog(PLB.class);

  /**
   * total PLB
   */
  public double PLBItot;

  /**
   * phosphorylated PLB
   */
  public Node PLBp;

  /**
   * unphosphorylated PLB: PLBItot - PLBp
   */
  public Node PLB;

  /**
   * PLBp/PLBItot
   */
  public Node PLBphos;
  public double Inhib1tot;
  public Node Inhib1;
  public Node Inhib1p;
  public Node Inhib1ptot;
  public double PP1tot;
  public Node PP1;
  public Node PP1_Inhib1p;
  public Node PKA;
  public Node ATP = null;

  public Node ADP = null;

  public double kPKA_PLB;
  public double kPKA_Inhib1;
  public double kPP1_PLB;
  public double VmaxPP2A_Inhib1;

  public double KmPKA_PLB;
  public double KmPKA_Inhib1;
  public double KmPP1_PLB;
  public double KmPP2A_Inhib1;
  public double KInhib1 = 1.0e-6;

  public PLB() {
    super();
  }

  protected void prepare() {
    log.info("PLB   is     phosphorylated by PKA. " + this.getClass().getName());
  }

  protected void calculate(double t) {
    double PKA = this.PKA.getValue();

    // PLB
    double PLBp = this.PLBp.getValue();
    double PLB = PLBItot - PLBp;

    //  Inhibitor PP1
    double Inhib1t = Inhib1ptot.getValue();
    double Inhib1 = Inhib1tot - Inhib1t;
    double y = Inhib1t + PP1tot + KInhib1;
    // PP1-Inhib1p complex from the quadratic binding equilibrium
    double z = (y - Math.pow(y * y - 4 * Inhib1t * PP1tot, 0.5)) / 2;
    double Inhib1p = Inhib1t - z;
    double PP1 = PP1tot - z;

    double xPLB = kPKA_PLB * PKA * PLB / (KmPKA_PLB + PLB) -
        kPP1_PLB * PP1 * PLBp / (KmPP1_PLB + PLBp);
    this.PLBp.addDydt(xPLB);
    // The fraction uses PLBp as read before this step's derivative is applied.
    this.PLBphos.setValue(PLBp / PLBItot);

    double xInhib1p = kPKA_Inhib1 * PKA * Inhib1 / (KmPKA_Inhib1 + Inhib1) -
        VmaxPP2A_Inhib1 * Inhib1t / (KmPP2A_Inhib1 + Inhib1t);
    Inhib1ptot.addDydt( xInhib1p);

    this.PLB.setValue(PLB);
    this.PP1.setValue(PP1);
    this.Inhib1.setValue(Inhib1);
    this.Inhib1p.setValue(Inhib1p);
    this.PP1_Inhib1p.setValue(z);
    // ATP loses exactly what ADP gains, so their sum is unchanged by this reactor.
    this.ATP.addDydt( -(xPLB + xInhib1p));
    this.ADP.addDydt(xPLB + xInhib1p);
  }
}
