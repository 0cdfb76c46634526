/*
 * Models receptor–Gs binding and signalling. On each step, Broyden's method solves three
 * conservation equations for free L, Gs and receptor. As a side effect, function1 stores the LR,
 * RG and LRG complexes, and the other two functions read those stored values instead of
 * recomputing them. After the solve, the reactor adds derivatives for the two phosphorylated
 * receptor pools and the three Gs subunit pools. The functions and nodes arrays are filled in
 * prepare, so prepare must run before calculate.
 */
package org.ralbeVan.bio.kuzumoto_et_al_2007.molecule;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ralbeVan.core.Node;
import org.ralbeVan.core.Reactor;
import org.ralbeVan.util.numerical.MathMultivariableFunction;
import org.ralbeVan.util.numerical.methods.BroydenMethod;

public class BetaAR_Gs
    extends Reactor {
  private final static Log log = LogFactory.getLog(BetaAR_Gs.class);
  public Node L;
  public Node LR;
  public Node LRG;
  public Node RG;
  public Node beta1_AR;
  public Node beta1_ARact;
  public Node beta1_AR_S464;
  public Node beta1_AR_S301;
  public Node Gstot;
  public Node Gs;
  public Node Gs_beta_gamma;
  public Node PKA;
  public double beta1_ARtot;
  public double k_betaARK_plus;
  public double k_betaARK_minus;
  public double k_PKA_plus;
  public double k_PKA_minus;
  public Node Gs_alpha_GTPtot;
  public Node Gs_alpha_GDP;
  public Node d_Gs_alpha_GTPtot;
  public double k_gact;
  public double k_hyd;
  public double k_reassoc;
  public Node Iso;

  public double KL;
  public double KR;
  public double KC;

  private MathMultivariableFunction f1 = new function1(),
      f2 = new function2(), f3 = new function3();

  private MathMultivariableFunction[] functions = new
      MathMultivariableFunction[3];

  private Node[] nodes = new
      Node[3];

  public BetaAR_Gs() {
  }

  protected void prepare() {
    functions[0] = f1;
    functions[1] = f2;
    functions[2] = f3;
    // The node order fixes the unknown order: y[0] is L, y[1] is Gs and y[2] is the free receptor
    // in each function.
    nodes[0] = L;
    nodes[1] = Gs;
    nodes[2] = beta1_AR;
    super.prepare();
  }

  protected void calculate(double t) {
    // solve the binding equilibrium for free L, Gs and beta1_AR
    double res = BroydenMethod.solve(functions, nodes, 1.0e-12, 1000);
    // A residual above the tolerance is only logged, and the step continues with whatever values
    // the solver left in the nodes.
    if (res > 1.0e-12) {
      log.warn(
          "BetaAR_Gs can't be solved. but this calculation is continuing (res = " +
          res + " ) at " + t + " ms");
    }

    beta1_AR_S464.addDydt(k_betaARK_plus*(LR.getValue()+LRG.getValue())-k_betaARK_minus*beta1_AR_S464.getValue());
    beta1_AR_S301.addDydt(k_PKA_plus*PKA.getValue()*beta1_ARact.getValue()-k_PKA_minus*beta1_AR_S301.getValue());
    // This runs after the solve, so the receptor conservation in function3 uses the active total
    // set on the previous step.
    beta1_ARact.setValue(beta1_ARtot-beta1_AR_S464.getValue()-beta1_AR_S301.getValue());

    // Activation comes from both receptor-bound Gs complexes, RG and LRG; βγ and α-GDP share the
    // same reassociation term, so they are consumed together.
    Gs_alpha_GTPtot.addDydt(k_gact*(RG.getValue()+LRG.getValue())
                      -k_hyd*Gs_alpha_GTPtot.getValue());
    Gs_beta_gamma.addDydt(k_gact*(RG.getValue()+LRG.getValue())
                    -k_reassoc*Gs_alpha_GDP.getValue()*Gs_beta_gamma.getValue());
    Gs_alpha_GDP.addDydt(k_hyd*Gs_alpha_GTPtot.getValue()
                         -k_reassoc*Gs_alpha_GDP.getValue()*Gs_beta_gamma.getValue());
  }

  class function1
      extends MathMultivariableFunction {
    public final double evaluate(double[] y) {
      double L = y[0];
      double Gs = y[1];
      double R = y[2];
      // For example, L = 1, R = 2, Gs = 3, KL = 2, KR = 3 and KC = 6 give LR = 1, RG = 1 and LRG =
      // 1.
      double LR = L * R / KL;
      double RG = Gs * R / KC;
      double LRG = L * R * Gs / (KL * KR);
      LR().setValue(LR);
      RG().setValue(RG);
      LRG().setValue(LRG);
      return Iso.getValue() - L - LR - LRG;
    }
  }

  class function2
      extends MathMultivariableFunction {
    public final double evaluate(double[] y) {
      double Gs = y[1];
      double RG = RG().getValue();
      double LRG = LRG().getValue();
      // Gs is conserved across free Gs, both receptor complexes and the dissociated βγ pool.
      return 1 * Gstot.getValue() - Gs - RG - LRG -Gs_beta_gamma.getValue();
    }
  }

  class function3
      extends MathMultivariableFunction {
    public final double evaluate(double[] y) {
      double LR = LR().getValue();
      double RG = RG().getValue();
      double LRG = LRG().getValue();
      double R = y[2];
      // The residual is zero when the active receptor equals the sum of its free and bound forms.
      return 1 * beta1_ARact.getValue() - LR - LRG - RG - R;
    }
  }


  private Node LR() {
    return LR;
  }

  private Node RG() {
    return RG;
  }

  private Node LRG() {
    return LRG;
  }

}
