package br.com.zalvolio.ame.rest.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.views.fragments.BuscaFragment;
import br.com.zalvolio.ame.views.fragments.CategoriasFragment;
import br.com.zalvolio.ame.views.fragments.LocalizacaoFragment;
import br.com.zalvolio.ame.views.fragments.SugerirFragment;

public class ViewPagerMapAdapter extends FragmentPagerAdapter {

    int NumbOfTabs; //Store the number of tabs in this Integer
    CharSequence mTitles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerMapAdapter is created
    Context context;

    private int[] mImages = new int[]{
            R.drawable.ic_doacoes,
            R.drawable.ic_novidades,
            R.drawable.ic_blog,
            R.drawable.ic_solicite
    };

    private int[] mImagesPb = new int[]{
            R.drawable.ic_doacoes_pb,
            R.drawable.ic_novidades_pb,
            R.drawable.ic_blog_pb,
            R.drawable.ic_solicite_pb
    };

    // Build a Constructor and assign the passed Values to appropriate values in the class
    public ViewPagerMapAdapter(FragmentManager fm, Context context, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);

        this.context = context;
        this.mTitles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }
    public Drawable getPageDrawable(int position, Boolean isSelected) {

        Drawable myIcon;

        if (isSelected) {
            myIcon = context.getResources().getDrawable(mImages[position]);
        } else {
            myIcon = context.getResources().getDrawable(mImagesPb[position]);
        }

        return myIcon;
    }

    // This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {
        if(position == 0) // if the position is 0 we are returning the First tab
        {
            return new LocalizacaoFragment();
        }
        else if(position == 1)
        {
            return new SugerirFragment();
        }
        else if(position == 2)
        {
            return new CategoriasFragment();
        }

        else{
            return new BuscaFragment();
        }

    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
