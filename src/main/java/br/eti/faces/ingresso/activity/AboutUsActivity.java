/*
 * Builds the about screen by inflating its layout into the frame the base activity provides,
 * setting up the toolbar with a back arrow that acts like the system back button, and filling the
 * body text from a fixed string. All the work happens once in onCreate, and a NewRelic interaction
 * named after the class is started at its end.
 */
package br.eti.faces.ingresso.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;

import com.newrelic.agent.android.NewRelic;

public class AboutUsActivity extends GoogleAnalyticsFragmentActivity
{
	/**
	 * Body text shown as is in the about_text view; each \n\n pair becomes a blank line between
	 * paragraphs, because TextView renders newlines as line breaks.
	 */
	private static final String aboutText = "A Ingresso.com é uma empresa de venda de ingressos à distância e de " +
			"desenvolvimento de tecnologia de suporte a essa venda.\n\n" +
			"Fundada em 1995, a empresa se tornou líder em " +
			"informatização de bilheterias no país.\n\n" +
			"Possui mais de 1500 pontos de venda instalados em bilheterias de cinemas, " +
			"teatros, museus, parques entre outros, distribuídos em mais de 70 cidades do país.\n\n" +
			"Entre nossos principais clientes se encontram os cinemas Araújo, Box Cinemas, CineArt " +
			"Multiplex, Cinemark, Cinepolis, Cinesystem, Espaço Itaú, Estação, GNC Cinemas, Grupo " +
			"Severiano Ribeiro/Kinoplex, Moviecom, UCI; os teatros e casas de show como o " +
			"Brasília,Carlos Gomes, Casa Grande, Circo Voador, Abel, Amil, Clara Nunes, das " +
			"Artes RJ, das Artes SP, dos Quatro, Eva Herz, Fashion Mall, Fernanda Montenegro, Folha," +
			" Gazeta, Grandes Atores, Imperator , João Caetano, Lala Schneider, Leblon, Miguel " +
			"Falabella, Municipal do Rio de Janeiro, Municipal de Niterói, Nacional de Brasília," +
			" Nair Bello, Palácio das Artes, Rival, Ruth Escobar, Santo Agostinho, Sesc Palladium," +
			" UFES, Vannucci, Via Sul; estádios de futebol, como os dos clubes Sport Club " +
			"Internacional, Clube Atlético Paranaense e Paraná Clube, entre outros.\n\n" +
			"Em 2003 nosso site ganhou o prêmio iBest, maior prêmio da internet brasileira, " +
			"na categoria cinema no Júri Popular e Academia. Em 2004 e 2005 repetiu o " +
			"resultado na categoria Academia.\n\n" +
			"No ano de 2005 a empresa foi adquirida pelo Submarino, que por sua vez se uniu " +
			"à Americanas.com em 2006 e formou a B2W - Companhia Global do Varejo.\n\n" +
			"Em 2009 iniciamos nossa internacionalização com o lançamento de nosso site no " +
			"México(www.shoptime.com.mx) e posteriormente no na Argentina (www.shoptime.com.ar) " +
			"e no Chile (www.shoptime.cl).\n\n" +
			"Fomos os vencedores do Prêmio Reclame Aqui em 2011 como a melhor empresa na " +
			"categoria \"Internet - Serviços\".\n\n" +
			"Agradecemos a preferência!\n\n" +
			"Contato para Atendimento ao Cliente: Acesse o menu \"Contato\" e digite sua pergunta. Se desejar, nos mande um e-mail e a central de Atendimento irá respondê-lo.\n";

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// This class sets no content view of its own, so activity_frame and the toolbar must
		// already exist in the layout installed by the superclass onCreate; if they do not,
		// findViewById returns null and the following calls throw.
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);

		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With a null parent the root element's layout_ attributes are ignored, so addView gives
		// it the frame's default layout parameters.
		View activityView = inflater.inflate(R.layout.about_us, null, false);

	    frameLayout.addView(activityView);

	    Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
	    toolbar.setTitle( R.string.about_us );
		toolbar.setNavigationIcon( R.drawable.ic_arrow_back_white_24dp );
	    // The navigation arrow reuses the back-button behaviour, so leaving this screen follows
	    // the normal back stack.
	    toolbar.setNavigationOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				onBackPressed();
			}
		});

	    // about_text lives inside the about_us layout just added to the frame, which is why this
	    // lookup must come after addView.
	    TextView text = (TextView)findViewById( R.id.about_text );
	    text.setText( aboutText );

	    NewRelic.startInteraction( this.getClass().getSimpleName() );
	}
}
