/*
 * Lists places of interest with a name, an address and a round thumbnail, and opens
 * PoiActivityViewver for a tapped place. The click listener is attached once per holder in its
 * constructor. It finds its item through the index that onBindViewHolder stores in the row's tag,
 * then passes the item on through the static PoiResultVO.selectedItem rather than intent extras.
 * Picasso loads the thumbnails, resizes them to 120 by 120 pixels, and CircleTransform cuts them
 * into a circle with a white ring. A place without photos gets the placeholder drawn the same way.
 */
package br.com.zalvolio.ame.rest.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.PoiResultVO;
import br.com.zalvolio.ame.views.PoiActivityViewver;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class MapPlacesRecyclerViewAdapter extends RecyclerView.Adapter<MapPlacesRecyclerViewAdapter.ListItemViewHolder> {

    private List<PoiResultVO.ResultsListItem> items;
    private Context context;
    PoiResultVO.ResultsListItem tema;
    /**
     * Refers only to the most recently inflated row, because each onCreateViewHolder overwrites
     * it.
     */
    View itemView;


    public MapPlacesRecyclerViewAdapter(Context context, List<PoiResultVO.ResultsListItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_demo_01, viewGroup, false);

        itemView = v;

        return new ListItemViewHolder(v);

    }


    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int i) {

        tema = items.get(i);
        holder.nomeLocal.setText(tema.name);
        holder.endLocal.setText(tema.address.name);
        // Row index for the click listener set up in the holder constructor; rebinding a recycled
        // holder updates it.
        holder.item.setTag(i);

        // Only the first photo is loaded, and the placeholder shows while it downloads.
        if (tema.photos.length > 0) {
            Picasso.with(holder.photo.getContext())
                    .load(tema.photos[0].url)
                    .resize(120, 120)
                    .placeholder(R.drawable.placeholder)
                    .transform(new CircleTransform())
                    .into(holder.photo);
        } else {
            // With no photos, the placeholder itself goes through the same resize and circle crop,
            // so every row has the same round look.
            Picasso.with(holder.photo.getContext())
                    .load(R.drawable.placeholder)
                    .resize(120, 120)
                    .transform(new CircleTransform())
                    .into(holder.photo);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ListItemViewHolder extends RecyclerView.ViewHolder {
        TextView nomeLocal;
        TextView endLocal;
        ImageView photo;
        TextView data;
        RelativeLayout item;


        public ListItemViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // The holder restyles the shared item layout for this list: translucent dark
            // background, name in white bold at 17, address in white at 14, and the date field
            // hidden.
            itemView.setBackgroundColor(context.getResources().getColor(R.color.black_transparent_list));
            item = (RelativeLayout) itemView.findViewById(R.id.item);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    tema = items.get(position);

                    // The tapped item is stored in the static field before the activity starts,
                    // and the intent itself carries no extras.
                    PoiResultVO.selectedItem = tema;

                    Intent intent = new Intent(context, PoiActivityViewver.class);

                    context.startActivity(intent);
                }
            });

            data = (TextView) itemView.findViewById(R.id.data);
            data.setVisibility(View.GONE);
            photo = (ImageView) itemView.findViewById(R.id.imagem);
            nomeLocal = (TextView) itemView.findViewById(R.id.authorPost);
            nomeLocal.setTextColor(context.getResources().getColor(R.color.white));
            nomeLocal.setTextSize(17);
            nomeLocal.setTypeface(Typeface.DEFAULT_BOLD);
            endLocal = (TextView) itemView.findViewById(R.id.titulo);
            endLocal.setTextColor(context.getResources().getColor(R.color.white));
            endLocal.setTextSize(14);
        }
    }

    /**
     * Picasso transformation that crops the bitmap to a centred square and paints it as a disc
     * inside a white ring BORDER_RADIUS pixels wide.
     */
    public class CircleTransform implements Transformation {
        private final int BORDER_COLOR = Color.WHITE;
        private final int BORDER_RADIUS = 5;

        @Override
        public Bitmap transform(Bitmap source) {
            // Example: a 200 by 120 source gives size 120, x 40 and y 0, so the middle 120 by 120
            // square is kept. Then r is 60 and the image disc has radius 55, leaving a 5-pixel
            // white ring.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap may return the source itself when the crop covers all of it. The source
            // is recycled only when a separate square was made, because otherwise squaredBitmap
            // still needs it.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap,
                    BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;

            // White disc behind the image forms the border ring
            Paint paintBg = new Paint();
            paintBg.setColor(BORDER_COLOR);
            paintBg.setAntiAlias(true);
            // The full-radius white disc is drawn first so the smaller image disc covers all of it
            // but the outer ring.
            canvas.drawCircle(r, r, r, paintBg);

            canvas.drawCircle(r, r, r - BORDER_RADIUS, paint);

            // The shader has already painted the square, so it is freed, and only the circular
            // bitmap is returned.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso uses this key to tell cached results apart. Every instance returns the same
            // value because they all apply the same crop.
            return "circle";
        }

    }
}
