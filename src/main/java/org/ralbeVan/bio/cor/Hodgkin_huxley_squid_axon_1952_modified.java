/*
 * Computes the derivatives of a four-variable membrane model. It reads the voltage and three gate
 * values from shared Nodes, then derives leak, sodium and potassium currents plus a timed
 * stimulus. It adds dV/dt and each gate's alpha/beta rate to the matching Node with addDydt. Every
 * reversal potential is an offset from membrane_E_R, so changing that one field shifts all three.
 * All four values are read before any derivative is added, so every derivative uses the same
 * state.
 */
package org.ralbeVan.bio.cor;

import static java.lang.Math.exp;
import static java.lang.Math.pow;

import org.ralbeVan.core.Node;
import org.ralbeVan.core.Reactor;

public class Hodgkin_huxley_squid_axon_1952_modified extends Reactor{
	public double leakage_current_g_L = 0.3;
	public double membrane_Cm = 1.0;
	public double membrane_E_R = -75.0;
	public double potassium_channel_g_K = 36.0;
	public double sodium_channel_g_Na = 120.0;
	public Node membrane_V;
	public Node potassium_channel_n_gate_n;
	public Node sodium_channel_h_gate_h;
	public Node sodium_channel_m_gate_m;
	/**
	 * These intermediates are private, overwritten on every calculate call and read only inside
	 * it.
	 */
	private double leakage_current_E_L;
	private double leakage_current_i_L;
	private double membrane_i_Stim;
	private double potassium_channel_E_K;
	private double potassium_channel_i_K;
	private double potassium_channel_n_gate_alpha_n;
	private double potassium_channel_n_gate_beta_n;
	private double sodium_channel_E_Na;
	private double sodium_channel_h_gate_alpha_h;
	private double sodium_channel_h_gate_beta_h;
	private double sodium_channel_i_Na;
	private double sodium_channel_m_gate_alpha_m;
	private double sodium_channel_m_gate_beta_m;
	
	protected void calculate(final double t){
		double V = membrane_V.getValue();
		double n = potassium_channel_n_gate_n.getValue();
		double h = sodium_channel_h_gate_h.getValue();
		double m = sodium_channel_m_gate_m.getValue();
		
		// With the default E_R of -75, this gives E_L = -64.387, E_Na = 40 and E_K = -87 mV.
		leakage_current_E_L = membrane_E_R + 10.613;
		leakage_current_i_L = leakage_current_g_L * (V - leakage_current_E_L);
		// The stimulus is on for the closed interval 10 to 10.5. Its negative value is negated
		// again below, so it adds 20/Cm to dV/dt.
		if (t >= 10.0 && t <= 10.5) membrane_i_Stim = -20.0;
		else membrane_i_Stim = 0.0;
		sodium_channel_E_Na = membrane_E_R + 115.0;
		sodium_channel_i_Na = sodium_channel_g_Na * pow(m, 3) * h * (V - sodium_channel_E_Na);
		potassium_channel_E_K = membrane_E_R - 12.0;
		potassium_channel_i_K = potassium_channel_g_K * pow(n, 4) * (V - potassium_channel_E_K);
		
		// The currents are summed and negated, so positive (outward) currents lower V. At V = -75
		// with all gates at zero, only leak acts: i_L = 0.3 × (-10.613) ≈ -3.18, so dV/dt ≈ +3.18.
		membrane_V.addDydt(-(membrane_i_Stim + sodium_channel_i_Na 
		  + potassium_channel_i_K + leakage_current_i_L) / membrane_Cm);
		  
		// Each gate follows dx/dt = alpha(1 - x) - beta·x, using the V read at the start.
		potassium_channel_n_gate_alpha_n = -0.01 * (V + 65.0) / (exp(-(V + 65.0) / 10.0) - 1.0);
		potassium_channel_n_gate_beta_n = 0.125 * exp((V + 75.0) / 80.0);
		potassium_channel_n_gate_n.addDydt(potassium_channel_n_gate_alpha_n * (1.0 - n) 
		  - potassium_channel_n_gate_beta_n * n);
		  
		sodium_channel_h_gate_alpha_h = 0.07 * exp(-(V + 75.0) / 20.0);
		sodium_channel_h_gate_beta_h = 1.0 / (exp(-(V + 45.0) / 10.0) + 1.0);
		sodium_channel_h_gate_h.addDydt(sodium_channel_h_gate_alpha_h * (1.0 - h) 
		  - sodium_channel_h_gate_beta_h * h);
		  
		sodium_channel_m_gate_alpha_m = -0.1 * (V + 50.0) / (exp(-(V + 50.0) / 10.0) - 1.0);
		sodium_channel_m_gate_beta_m = 4.0 * exp(-(V + 75.0) / 18.0);
		sodium_channel_m_gate_m.addDydt(sodium_channel_m_gate_alpha_m * (1.0 - m) 
		  - sodium_channel_m_gate_beta_m * m);
		
	}
}
