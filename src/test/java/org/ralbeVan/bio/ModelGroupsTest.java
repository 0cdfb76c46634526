/*
 * Builds one small model per model group with the Models helpers, runs it through Simulator.run,
 * and checks what the run leaves against closed-form expressions or conserved totals. Each test
 * creates its own root with model(timeStep, endTime) and attaches reactors whose children use the
 * Models notation: '=' for a Parameter, '~' for a Variable, '>' for a Link and ':' for a plain
 * Component. Results are read in two ways: from the returned XYSeriesCollection by slash-separated
 * key such as "vdp/Main_x", or with value(), which resolves a path in the tree after the run. The
 * tests share no state.
 */
package org.ralbeVan.bio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.ralbeVan.core.Models.add;
import static org.ralbeVan.core.Models.model;
import static org.ralbeVan.core.Models.reactor;
import static org.ralbeVan.core.Models.value;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;
import org.ralbeVan.bio.cor.Vanderpol_model_1928;
import org.ralbeVan.bio.faber_rudy_2000.current.ICaT;
import org.ralbeVan.bio.faber_rudy_2000.current.IK1;
import org.ralbeVan.bio.faber_rudy_2000.current.IKpl;
import org.ralbeVan.bio.faber_rudy_2000.current.IKr;
import org.ralbeVan.bio.faber_rudy_2000.current.INa;
import org.ralbeVan.bio.faber_rudy_2000.current.INaCa;
import org.ralbeVan.bio.faber_rudy_2000.current.INaK;
import org.ralbeVan.bio.faber_rudy_2000.current.IpCa;
import org.ralbeVan.bio.faber_rudy_2000.current.NSRLeak;
import org.ralbeVan.bio.faber_rudy_2000.current.RyR;
import org.ralbeVan.bio.faber_rudy_2000.current.SRCA;
import org.ralbeVan.bio.himeno_et_al_2008.IKACh;
import org.ralbeVan.bio.himeno_et_al_2008.IKs;
import org.ralbeVan.bio.himeno_et_al_2008.Iha;
import org.ralbeVan.bio.himeno_et_al_2008.Ist;
import org.ralbeVan.bio.kuzumoto_et_al_2007.function.ConcentrationAMP;
import org.ralbeVan.bio.kuzumoto_et_al_2007.function.KoDependency_IK1;
import org.ralbeVan.bio.kuzumoto_et_al_2007.function.PA2MS;
import org.ralbeVan.bio.kuzumoto_et_al_2007.molecule.BetaAR_Gs;
import org.ralbeVan.bio.kuzumoto_et_al_2007.molecule.CAMP;
import org.ralbeVan.bio.kuzumoto_et_al_2007.molecule.PKA;
import org.ralbeVan.bio.kuzumoto_et_al_2007.molecule.PLB;
import org.ralbeVan.core.Composite;
import org.ralbeVan.core.Simulator;

/**
 * One small model for each model group, run through the engine.
 */
public class ModelGroupsTest {

	@Test
	public void vanDerPolSettlesOnItsLimitCycle() throws Exception {
		// A step of 0.001 over 40 time units; x starts at 0.5, so the run has to move x away from
		// its start before it settles.
		Composite root = model(0.001, 40);
		reactor(root, "vdp", new Vanderpol_model_1928(), "Main_x~0.5", "Main_y~0");
		XYSeries x = Simulator.run(root).getSeries("vdp/Main_x");
		double max = 0;
		// Only the second half of the samples is scanned, which skips the start at x = 0.5; the
		// peak |x| found there must lie within 0.05 of 2.
		for (int i = x.getItemCount() / 2; i < x.getItemCount(); i++) {
			max = Math.max(max, Math.abs(x.getY(i).doubleValue()));
		}
		assertEquals(2.0, max, 0.05);
	}

	@Test
	public void parabolaFollowsTSquared() throws Exception {
		Composite root = model(0.001, 2);
		// x is a fixed Parameter of 3 while y and z are Variables starting at 0; the checks below
		// expect y(2) = 4 and y(1) = 1, that is y = t².
		reactor(root, "p", new parabola(), "x=3", "y~0", "z~0");
		XYSeriesCollection result = Simulator.run(root);
		XYSeries y = result.getSeries("p/y");
		assertEquals(4.0, y.getY(y.getItemCount() - 1).doubleValue(), 0.01);
		// indexOf looks up the item whose time value is 1.0, so the series must hold a sample at
		// exactly t = 1.
		assertEquals(1.0, y.getY(y.indexOf(Double.valueOf(1.0))).doubleValue(), 0.01);
		// z is set in the last step, at t = 2 - timeStep
		assertEquals(7.0, value(root, "p/z"), 0.01);
	}

	@Test
	public void faberRudyCurrentsAtAClampedVoltage() throws Exception {
		Composite root = model(0.01, 100);
		// Vm, ep and the ion concentrations are root Parameters, so Vm stays at 10 for the whole
		// run, and every reactor reads these values through links such as "Vm>Vm".
		add(root, "Vm=10", "ep=-80", "T=310", "F=96485", "R=8314", "Cai=1.2e-4", "Cao=1.8", "Nai=10", "Nao=140",
				"Ki=145", "Ko=5.4", "Casr=1.8");
		// A shared link list for the reactors that need voltage, temperature, the ion
		// concentrations and F and R. ICaL, IKs, INaCa and INaK each take this list and then get
		// their own extra children through add on the node fetched by name.
		String[] ions = { "Vm>Vm", "T>T", "Cai>Cai", "Cao>Cao", "Nai>Nai", "Nao>Nao", "Ki>Ki", "Ko>Ko", "F>F", "R>R" };
		reactor(root, "ICaL", new org.ralbeVan.bio.faber_rudy_2000.current.ICaL(), ions);
		// getNode returns the reactor just added under that name, so these Variables land beside
		// its links.
		add((Composite) root.getNode("ICaL"), "d~0", "f~1", "Ca~0", "Na~0", "K~0");
		reactor(root, "ICaT", new ICaT(), "Vm>Vm", "ep>ep", "conductance=0.05", "gate_b~0", "gate_g~1");
		reactor(root, "IK1", new IK1(), "Vm>Vm", "ep>ep", "Ko>Ko");
		reactor(root, "IKpl", new IKpl(), "Vm>Vm", "ep>ep", "conductance=0.0183");
		reactor(root, "IKr", new IKr(), "Vm>Vm", "ep>ep", "Ko>Ko", "gate~0");
		reactor(root, "IKs", new org.ralbeVan.bio.faber_rudy_2000.current.IKs(), ions);
		add((Composite) root.getNode("IKs"), "ep~0", "gate_xs1~0", "gate_xs2~0", "Na_over_K_Permiability_Ratio=0.01833");
		reactor(root, "INa", new INa(), "Vm>Vm", "ep>ep", "conductance=16", "m~0", "h~1", "j~1");
		reactor(root, "INaCa", new INaCa(), ions);
		add((Composite) root.getNode("INaCa"), "conductance=2000");
		reactor(root, "INaK", new INaK(), ions);
		add((Composite) root.getNode("INaK"), "conductance=2.25");
		reactor(root, "IpCa", new IpCa(), "Cai>Cai", "conductance=1.15");
		reactor(root, "NSRLeak", new NSRLeak(), "Casr>Casr", "iupbar=0.00875", "nsrbar=15");
		// Both iCa and iTotal link to the ICaL node itself, whose value the check below requires
		// to be the sum of its Ca, Na and K parts; timeStep links to the root Parameter.
		reactor(root, "RyR", new RyR(), "Casr>Casr", "Cai>Cai", "Vm>Vm", "iCa>ICaL", "iTotal>ICaL",
				"timeStep>timeStep", "gmaxrel=150");
		reactor(root, "SRCA", new SRCA(), "Cai>Cai");
		Simulator.run(root);

		// b relaxes to b_inf = 1 / (1 + exp(-(Vm + 14) / 10.8))
		assertEquals(1.0 / (1.0 + Math.exp(-24.0 / 10.8)), value(root, "ICaT/gate_b"), 1e-6);
		// IKpl = conductance * pOpen * (Vm - ep), pOpen = 1 / (1 + exp((7.488 - Vm) / 5.98))
		assertEquals(0.0183 / (1.0 + Math.exp((7.488 - 10) / 5.98)) * 90.0, value(root, "IKpl"), 1e-9);
		// IpCa = conductance / (1 + Km / Cai)
		assertEquals(1.15 / (1.0 + 0.0005 / 1.2e-4), value(root, "IpCa"), 1e-12);
		// ICaL's value is the sum of the three ion currents it sets
		assertEquals(value(root, "ICaL/Ca") + value(root, "ICaL/Na") + value(root, "ICaL/K"), value(root, "ICaL"),
				1e-12);
		// RyR and INaCa get no closed-form check, so the run only has to leave them as numbers.
		assertTrue(!Double.isNaN(value(root, "RyR")) && !Double.isNaN(value(root, "INaCa")));
	}

	@Test
	public void himenoChannelsAtAClampedVoltage() throws Exception {
		// A step of 0.1 over 2000 time units, so the gates can reach the steady values computed
		// below at the fixed Vm of -40.
		Composite root = model(0.1, 2000);
		// The modulators are held fixed as root Parameters, PKA and cAMP at 0. cfCa, cfNa and cfK
		// are set to 1 and linked into each channel as its constant-field inputs.
		add(root, "Vm=-40", "Cai=1e-4", "ATP=5", "PKA=0", "cAMP=0", "cfCa=1", "cfNa=1", "cfK=1");
		reactor(root, "ICaL", new org.ralbeVan.bio.himeno_et_al_2008.ICaL(), "Vm>Vm", "Cai>Cai", "ATP>ATP", "PKA>PKA",
				"PKA0=0", "constantFieldCa>cfCa", "constantFieldNa>cfNa", "constantFieldK>cfK", "permeabilityCa=1",
				"pRP~0.2", "pAP~0.2", "pAI~0.2", "pC~0.3", "pU~0.3", "pUCa~0.3", "gate~0.5", "CaDiadic~0");
		reactor(root, "IKACh", new IKACh(), "Vm>Vm", "gate~0", "ACh=0", "Km=1", "permeabilityK=2",
				"constantFieldK>cfK");
		reactor(root, "IKs", new IKs(), "Vm>Vm", "Ca=0", "gate1~0", "gate2~0", "gateC2~0", "constantFieldNa>cfNa",
				"constantFieldK>cfK");
		// This plain Component's text selects the form of IKs that the pOpen formula below
		// assumes.
		add((Composite) root.getNode("IKs"), "Phosphorylation:FALSE");
		reactor(root, "Iha", new Iha(), "Vm>Vm", "cAMP>cAMP", "cAMP0=0", "cAMP_Vshift~0", "closedState1~1",
				"closedState2~0", "openState1~0", "openState2~0", "constantFieldNa>cfNa", "constantFieldK>cfK",
				"permeabilityK=1");
		reactor(root, "Ist", new Ist(), "Vm>Vm", "Cai>Cai", "PKA>PKA", "PKA0=0", "max=1", "activation~0",
				"inactivation~1", "slowInactivation~1", "constantFieldNa>cfNa", "permeabilityNa=1");
		Simulator.run(root);

		// the IKACh gate relaxes to k1 / (k1 + k2), with k2 = 0.01 at -40 mV
		double gate = 2.475e-4 / (2.475e-4 + 0.01);
		// gate = 2.475e-4 / 0.0102475 ≈ 0.02415, so the expected IKACh is 2 × 0.02415 / 1.3679 ≈
		// 0.0353.
		assertEquals(gate, value(root, "IKACh/gate"), 1e-6);
		assertEquals(2.0 * gate / (1.0 + Math.exp(-1.0)), value(root, "IKACh"), 1e-6);
		// IKs without phosphorylation: pOpen = 0.1 * gate1^2, P_K = 0.025 and P_Na = 0.04 P_K
		double a = 1 / (500.0 * Math.exp(40.0 / 70.0) + 150 * Math.exp(2.0));
		double b = 1 / (150.0 * Math.exp(-40.0 / 90.0) + 500.0 * Math.exp(-2.0));
		double gate1 = a / (a + b);
		assertEquals(gate1, value(root, "IKs/gate1"), 1e-6);
		// 0.025 × 1.04 is P_K plus P_Na with P_Na = 0.04 P_K, so with gate1 ≈ 0.0759 the expected
		// IKs is about 1.5e-5.
		assertEquals(0.1 * gate1 * gate1 * 0.025 * 1.04, value(root, "IKs"), 1e-8);
		assertTrue(!Double.isNaN(value(root, "ICaL")) && !Double.isNaN(value(root, "Iha"))
				&& !Double.isNaN(value(root, "Ist")));
	}

	@Test
	public void kuzumotoSignallingKeepsItsConservedTotals() throws Exception {
		// A short run of 10 time units at step 0.1, because the checks below are totals rather
		// than steady states.
		Composite root = model(0.1, 10);
		// ATPtotal, ADPtotal, cAMPtot and PKAfree are root Variables that several reactors share
		// through links. Their starting sum is 5 + 0.1 + 1 = 6.1, the total checked at the end.
		add(root, "Iso=1", "Gstot=1", "Ko=5.4", "Vi=1", "ATPtotal~5", "ADPtotal~0.1", "cAMPtot~1", "PKAfree~0.3");
		reactor(root, "beta", new BetaAR_Gs(), "Iso>Iso", "Gstot>Gstot", "PKA>PKAfree", "L~0.5", "LR~0", "LRG~0",
				"RG~0", "beta1_AR~0.5", "beta1_ARact~1", "beta1_AR_S464~0", "beta1_AR_S301~0", "Gs~0.5",
				"Gs_beta_gamma~0", "Gs_alpha_GTPtot~0", "Gs_alpha_GDP~0", "beta1_ARtot=1", "KL=1", "KR=1", "KC=1",
				"k_betaARK_plus=0.001", "k_betaARK_minus=0.001", "k_PKA_plus=0.001", "k_PKA_minus=0.001",
				"k_gact=0.01", "k_hyd=0.01", "k_reassoc=0.01");
		// A link can point into a sibling reactor by path, even one added later: pka/cAMP exists
		// only once pka is added. That Variable is the single cAMP node shared by camp, pka and
		// AMP.
		reactor(root, "camp", new CAMP(), "Gs_alpha_GTPtot>beta/Gs_alpha_GTPtot", "cAMP>pka/cAMP",
				"cAMPtot>cAMPtot", "ATP>ATPtotal", "AC~0", "Gs_alpha_GTP~0", "Gs_alpha_GTP_AC~0", "PDE=0.1",
				"K_Gs_alpha=1", "ACtot=1", "k_AC_basal=0.01", "k_PDE=0.01", "k_AC_Gs_alpha=0.01", "Km_basal=1",
				"Km_PDE=1", "Km_Gs_alpha_GTP=1");
		reactor(root, "pka", new PKA(), "cAMPtot>cAMPtot", "PKA>PKAfree", "cAMP~0.5", "ARCI~0", "A2RCI~0", "A2RI~0",
				"RCI~0", "PKACI_PKI~0", "PKI~0", "PKAtot=1", "KPKI=0.1", "PKItot=0.2", "KA=0.5", "KB=0.5", "KD=0.5");
		reactor(root, "plb", new PLB(), "PKA>PKAfree", "ATP>ATPtotal", "ADP>ADPtotal", "PLBItot=1", "PLBp~0",
				"PLB~1", "PLBphos~0", "Inhib1tot=1", "Inhib1~1", "Inhib1p~0", "Inhib1ptot~0", "PP1tot=1", "PP1~1",
				"PP1_Inhib1p~0", "kPKA_PLB=0.01", "kPKA_Inhib1=0.01", "kPP1_PLB=0.01", "VmaxPP2A_Inhib1=0.01",
				"KmPKA_PLB=1", "KmPKA_Inhib1=1", "KmPP1_PLB=1", "KmPP2A_Inhib1=1");
		reactor(root, "AMP", new ConcentrationAMP(), "ATPtotal>ATPtotal", "ADPtotal>ADPtotal", "cAMP>pka/cAMP",
				"TotalAdenosine=10");
		reactor(root, "KoIK1", new KoDependency_IK1(), "Ko>Ko");
		// PA2MS targets beta/L, the ligand whose sum with LR and LRG must stay 1.
		reactor(root, "pa2ms", new PA2MS(), "target>beta/L", "sum~0", "Vi>Vi", "valence=1", "F=96485", "t0=0",
				"cycle=2");
		XYSeriesCollection result = Simulator.run(root);

		// the Broyden solutions keep the ligand and the cAMP totals (the Variables as they were in
		// the last step)
		assertEquals(1.0, value(root, "beta/L") + value(root, "beta/LR") + value(root, "beta/LRG"), 1e-9);
		// In this cAMP total, A2RCI and A2RI are each weighted by 2 and ARCI by 1; the total is
		// compared with cAMPtot as sampled one step before the end.
		assertEquals(lastStep(result, "cAMPtot"), value(root, "pka/cAMP") + 2 * value(root, "pka/A2RCI")
				+ 2 * value(root, "pka/A2RI") + value(root, "pka/ARCI"), 1e-9);
		// AMP is what the total adenosine leaves
		assertEquals(10 - lastStep(result, "ATPtotal") - lastStep(result, "ADPtotal") - value(root, "pka/cAMP"), value(root, "AMP"),
				1e-9);
		// at Ko = constant the power term is 1: 2.6 / (1 + exp((5.4 - 3.1) / -0.6))
		assertEquals(2.6 / (1 + Math.exp((5.4 - 3.1) / -0.6)), value(root, "KoIK1"), 1e-12);
		// what ATP loses goes to ADP and cAMP
		assertEquals(6.1, value(root, "ATPtotal") + value(root, "ADPtotal") + value(root, "cAMPtot"), 1e-9);
		// PLBp and the pa2ms sum both start at 0, so positive values show that both reactors
		// changed them during the run.
		assertTrue(value(root, "plb/PLBp") > 0 && value(root, "pa2ms") > 0);
	}

	/** @return the series' value before the last step */
	private static double lastStep(XYSeriesCollection result, String key) {
		XYSeries series = result.getSeries(key);
		// getItemCount() − 2 is the second-to-last sample, so the series needs at least two items.
		return series.getY(series.getItemCount() - 2).doubleValue();
	}
}
