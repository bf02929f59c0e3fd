/*
 * Shows a fixed About Us screen. onCreate inflates the about_us layout, titles the shared header,
 * shows a back arrow that closes the screen, and fills one text view with a long hard-coded
 * description. Nothing is loaded from storage or the network. The only required order is that the
 * layout is set before any view lookup.
 */
package com.mivetra.sp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Every field is set and used only within onCreate, which is the class's only method.
 */
public class About_UsActivity extends AppCompatActivity {
    TextView tvHeaderTitle;
    ImageView ivBackButton;
    /**
     * The layout must contain a TextView with the id term; without it the lookup yields null and
     * the setText call below throws.
     */
    TextView textView;

    /**
     * Runs each time the screen is created, including after a configuration change such as
     * rotation. The saved state is only passed on to the superclass and never read here.
     */
    @Override
    protected void onCreate( @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call, since each lookup searches this layout; earlier
        // lookups would return null and the first setText would throw.
        setContentView(R.layout.about_us);
        textView=(TextView)findViewById(R.id.term);
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        tvHeaderTitle.setText("About us");
        // Visibility is set unconditionally, so the arrow appears on this screen whatever its
        // default is in the layout.
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish ends only this activity, so the user returns to whichever screen started
                // it.
                finish();
            }
        });
        // The text is joined from string literals at compile time. Blank lines come from paired \n
        // characters, and the leading \n puts a blank line above the first paragraph. Plain
        // setText shows it verbatim with no HTML or link handling, so headings such as Our
        // Solution for Merchants appear as ordinary lines.
        textView.setText("\n" +
                "ServiceIndians team believes that aspirations and confidence of "+
                "any human are directly linked with the fitness and beauty of "+
                "the person and everyone deserve to be fit and look charming.\n" +
                "\n"+
                "Looking best of ourselves in weddings, special events, "+
                "parties, family functions, an interview, presentation or a date "+
                "gives us a great level of confidence and with the confidence inspires "+
                "us to achieve anything. ServiceIndians is committed to build community of "+
                "professionals that empowers people to be all that they can be.\n" +
                "\n"+
                "We aim to improve billions of lives with a convenient easy-to-use tool that "+
                "promotes wellness, beauty, and youth. It all starts with one individual and ends "+
                "with a unified vision of better living.\n" +
                "\n"+
                "Our Solution for Merchants\n" +
                "Merchants are struggling to increase their revenues, to increase number of customer footprints on "+
                "weekdays and to find new growing number of customers. Marketing themselves through flyers, "+
                "pamphlets, local portals, and hoardings havecausing them additional outflows of money.\n" +
                "\n"+
                "We are helping Merchants to manage their customers online24 x 7 all days of the year."+
                " Our software helps Merchants to monitor their revenues, number of appointments per day, "+
                "create an appointment and display discounts to get customers on weekdays and non-peak hours.\n" +
                "\n"+
                "Our Solution for Customers\n" +
                "ServiceIndians connects users with best Stylists, Artists, Dieticians, Yoga Instructors, Gym Trainers, "+
                "and Therapists and other professionals from Beauty and Wellness Industry. All professionals are selected "+
                "through unique process and are well trained who can offer Highest level of Service and Safety to customers.\n"+
                "\n"+
                "ServiceIndians delivers highest quality services for women’s in area of Beauty Parlour, Mehendi and "+
                "Tattoo at anytime and anywhere.\n"+
                "\n"+
                "We help customers to discover and book an appointment online at nearby and favourite "+
                "Merchants who are into the space of Beauty and Wellness.\n"+
                "\n"+
                "About us"+"\n"+
                "ServiceIndians team believes that aspirations and confidence of "+
                "any human are directly linked with the fitness and beauty of "+
                "the person and everyone deserve to be fit and look charming.\n" +
                "\n"+
                "Looking best of ourselves in weddings, special events, "+
                "parties, family functions, an interview, presentation or a date "+
                "gives us a great level of confidence and with the confidence inspires "+
                "us to achieve anything. ServiceIndians is committed to build community of "+
                "professionals that empowers people to be all that they can be.\n" +
                "\n"+
                "We aim to improve billions of lives with a convenient easy-to-use tool that "+
                "promotes wellness, beauty, and youth. It all starts with one individual and ends "+
                "with a unified vision of better living.\n" +
                "\n"+
                "Our Solution for Merchants\n" +
                "Merchants are struggling to increase their revenues, to increase number of customer footprints on "+
                "weekdays and to find new growing number of customers. Marketing themselves through flyers, "+
                "pamphlets, local portals, and hoardings havecausing them additional outflows of money.\n" +
                "\n"+
                "We are helping Merchants to manage their customers online24 x 7 all days of the year."+
                " Our software helps Merchants to monitor their revenues, number of appointments per day, "+
                "create an appointment and display discounts to get customers on weekdays and non-peak hours.\n" +
                "\n"+
                "Our Solution for Customers\n" +
                "ServiceIndians connects users with best Stylists, Artists, Dieticians, Yoga Instructors, Gym Trainers, "+
                "and Therapists and other professionals from Beauty and Wellness Industry. All professionals are selected "+
                "through unique process and are well trained who can offer Highest level of Service and Safety to customers.\n"+
                "\n"+
                "ServiceIndians delivers highest quality services for women’s in area of Beauty Parlour, Mehendi and "+
                "Tattoo at anytime and anywhere.\n"+
                "\n"+
                "We help customers to discover and book an appointment online at nearby and favourite "+
                "Merchants who are into the space of Beauty and Wellness.");
    }
}
