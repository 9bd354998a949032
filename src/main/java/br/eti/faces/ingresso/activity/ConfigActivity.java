package br.eti.faces.ingresso.activity;

/**
 * The settings screen of the side menu (ConfigClickListener). It holds LocationActivity's rows: the
 * stored city, whose row opens the city choice, and the neighbourhood, chosen from the city's list.
 */
public class ConfigActivity extends LocationActivity {
}
